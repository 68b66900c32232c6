/*
 * Connects ChangePasswordActivity's title, password and repeat-password views to its fields,
 * connects the submit button to save, and clears those fields again in unbind. bind runs the
 * parent binder first, so views shared with BasicActivity are set before these. Every lookup here
 * is required, so a layout missing one of these ids stops the bind with the quoted field or method
 * name in the error.
 */
package com.ixtatra.smartcustomer.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.smartcustomer.R;

public class ChangePasswordActivity$$ViewBinder<T extends com.ixtatra.smartcustomer.activity.ChangePasswordActivity> extends BasicActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.et_repeat_password, "field 'mEtRepeatPassword'");
    target.mEtRepeatPassword = finder.castView(view, R.id.et_repeat_password, "field 'mEtRepeatPassword'");
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'save'");
    // ButterKnife's debouncing listener drops repeat taps that arrive in quick succession, so one
    // fast double tap does not run save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View p0) {
        target.save();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the three view fields are cleared; btn_submit has a handler but no field, so there is
    // nothing more to null.
    target.mTvTitle = null;
    target.mEtPassword = null;
    target.mEtRepeatPassword = null;
  }
}
