/*
 * Looks up the splash layout's three buttons and its selection layout, stores them in the
 * activity's fields, and sends each button click to the activity method of the matching name;
 * unbind clears the same four fields.
 */
package com.ixtatra.smartcustomer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.smartcustomer.R;

public class SplashNewActivity$$ViewBinder<T extends SplashNewActivity> extends BasicActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so fields declared on BasicActivity are bound before this
    // screen's own ones.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so
    // binding stops here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.bt_registe, "field 'btRegiste' and method 'gotoRegiste'");
    target.btRegiste = finder.castView(view, R.id.bt_registe, "field 'btRegiste'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, which helps keep a quick double tap from opening the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoRegiste();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_reset, "field 'btReset' and method 'gotoReset'");
    target.btReset = finder.castView(view, R.id.bt_reset, "field 'btReset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoReset();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_goto_login, "field 'btGotoLogin' and method 'gotoLogin'");
    target.btGotoLogin = finder.castView(view, R.id.bt_goto_login, "field 'btGotoLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoLogin();
      }
    });
    // The layout gets no click listener; the activity only changes its visibility.
    view = finder.findRequiredView(source, R.id.ll_select, "field 'llSelect'");
    target.llSelect = finder.castView(view, R.id.ll_select, "field 'llSelect'");
  }

  @Override public void unbind(T target) {
    // Fields are nulled after the parent unbind, so the activity keeps no view references once
    // unbound.
    super.unbind(target);

    target.btRegiste = null;
    target.btReset = null;
    target.btGotoLogin = null;
    target.llSelect = null;
  }
}
