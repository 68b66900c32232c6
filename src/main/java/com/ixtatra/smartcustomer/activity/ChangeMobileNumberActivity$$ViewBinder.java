/*
 * Binds the change-number screen after the base binder. The title, the three form fields and the
 * send-code button are assigned to the activity. Clicks on the send-code and submit buttons call
 * sendValidateCode and save. unbind sets back to null the same five fields that bind assigned.
 */
package com.ixtatra.smartcustomer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andreabaccega.widget.FormEditText;
import com.ixtatra.smartcustomer.R;

public class ChangeMobileNumberActivity$$ViewBinder<T extends ChangeMobileNumberActivity> extends BasicActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.et_mobile_number, "field 'mEtMobileNumber'");
    target.mEtMobileNumber = finder.castView(view, R.id.et_mobile_number, "field 'mEtMobileNumber'");
    view = finder.findRequiredView(source, R.id.et_validate_code, "field 'mEtValidateCode'");
    target.mEtValidateCode = finder.castView(view, R.id.et_validate_code, "field 'mEtValidateCode'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    // One lookup serves both the field and its click listener, so the description names both in
    // case the view is missing.
    view = finder.findRequiredView(source, R.id.btn_send_validate_code, "field 'mBtnSendValidateCode' and method 'sendValidateCode'");
    target.mBtnSendValidateCode = finder.castView(view, R.id.btn_send_validate_code, "field 'mBtnSendValidateCode'");
    // The debouncing listener drops a click that arrives right after the previous one, so a quick
    // double tap sends only one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendValidateCode();
      }
    });
    // The submit button only gets a listener and is not kept in a field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mTvTitle = null;
    target.mEtMobileNumber = null;
    target.mEtValidateCode = null;
    target.mEtPassword = null;
    target.mBtnSendValidateCode = null;
  }
}
