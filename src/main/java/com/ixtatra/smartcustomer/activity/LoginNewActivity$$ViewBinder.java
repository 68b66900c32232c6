/*
 * Binds the login screen's number field, password field, submit button, return text and title to
 * LoginNewActivity, and connects four taps: submit to login, return to returnTo, bt_reset to reset
 * and bt_registe to register. The parent binder runs first, and every lookup is required. The
 * reset and register buttons get handlers but no fields, so unbind clears only the five stored
 * views.
 */
package com.ixtatra.smartcustomer.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.smartcustomer.R;

public class LoginNewActivity$$ViewBinder<T extends com.ixtatra.smartcustomer.activity.LoginNewActivity> extends BasicActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_mobile_number, "field 'mEtMobileNumber'");
    target.mEtMobileNumber = finder.castView(view, R.id.et_mobile_number, "field 'mEtMobileNumber'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    // The debounced handler keeps one fast double tap from starting two login posts.
    view = finder.findRequiredView(source, R.id.btn_submit_login, "field 'mBtnSubmit' and method 'login'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit_login, "field 'mBtnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn' and method 'returnTo'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View p0) {
        target.returnTo();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // bt_reset and bt_registe are looked up only to attach their handlers and are not kept.
    view = finder.findRequiredView(source, R.id.bt_reset, "method 'reset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View p0) {
        target.reset();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_registe, "method 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View p0) {
        target.register();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEtMobileNumber = null;
    target.mEtPassword = null;
    target.mBtnSubmit = null;
    target.tvReturn = null;
    target.tvTitle = null;
  }
}
