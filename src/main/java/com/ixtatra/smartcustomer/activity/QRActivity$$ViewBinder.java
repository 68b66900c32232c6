/*
 * Binds QRActivity's view fields to its layout and connects the complete button to goToNext, on
 * top of the bindings BasicActivity$$ViewBinder makes. bind must run before any of these fields
 * are used, and unbind clears them again.
 */
package com.ixtatra.smartcustomer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.smartcustomer.R;

public class QRActivity$$ViewBinder<T extends QRActivity> extends BasicActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent's fields are bound first, so the base class views are in place before these are
    // set.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_qr, "field 'ivQr'");
    target.ivQr = finder.castView(view, R.id.iv_qr, "field 'ivQr'");
    // One lookup serves both the field and the click listener, so the description names both uses
    // in case the view is missing.
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'goToNext'");
    target.btnComplete = finder.castView(view, R.id.btn_complete, "field 'btnComplete'");
    // The debouncing listener drops repeated clicks that arrive before the first one is handled,
    // so one tap does not fire goToNext twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToNext();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_top_tips, "field 'llTopTips'");
    target.llTopTips = finder.castView(view, R.id.ll_top_tips, "field 'llTopTips'");
    view = finder.findRequiredView(source, R.id.ll_bottom_tips, "field 'llBottomTips'");
    target.llBottomTips = finder.castView(view, R.id.ll_bottom_tips, "field 'llBottomTips'");
    view = finder.findRequiredView(source, R.id.tv_text2, "field 'tv_text2'");
    target.tv_text2 = finder.castView(view, R.id.tv_text2, "field 'tv_text2'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the activity's references to its views after unbinding.
    target.tvTitle = null;
    target.ivQr = null;
    target.btnComplete = null;
    target.llTopTips = null;
    target.llBottomTips = null;
    target.tv_text2 = null;
  }
}
