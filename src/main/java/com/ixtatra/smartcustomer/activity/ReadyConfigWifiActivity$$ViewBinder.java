/*
 * Binds ReadyConfigWifiActivity's title view and routes debounced clicks on the submit button to
 * gotoNext, after the base class bindings. unbind clears the title field.
 */
package com.ixtatra.smartcustomer.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.smartcustomer.R;

public class ReadyConfigWifiActivity$$ViewBinder<T extends ReadyConfigWifiActivity> extends BasicActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The submit button is looked up only to attach its listener and is not stored in a field, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'gotoNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoNext();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvTitle = null;
  }
}
