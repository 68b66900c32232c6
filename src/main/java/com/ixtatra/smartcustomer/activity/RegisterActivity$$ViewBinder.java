/*
 * Binds the RegisterActivity screen's views and listeners. bind first lets the BasicActivity
 * binder attach its views, then looks up each required view in source, casts it into the matching
 * field of target, and wires the checkbox and two buttons to target's showPasswordCheckedChange,
 * sendValidateCode and submit. unbind calls the base unbind and then nulls every field set here,
 * so the activity drops its view references.
 */
package com.ixtatra.smartcustomer.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.smartcustomer.R;

public class RegisterActivity$$ViewBinder<T extends com.ixtatra.smartcustomer.activity.RegisterActivity> extends com.ixtatra.smartcustomer.activity.BasicActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first so the views declared on BasicActivity are set before this
        // subclass binds its own.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an exception when the id is not in source; the quoted
        // description names the field or method in that error.
        view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
        target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.et_mobile_number, "field 'etMobileNumber'");
        target.etMobileNumber = finder.castView(view, R.id.et_mobile_number, "field 'etMobileNumber'");
        view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
        target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
        // One view serves both as a field and as a listener target, so its description names both.
        view = finder.findRequiredView(source, R.id.cb_show_password, "field 'cbShowPassword' and method 'showPasswordCheckedChange'");
        target.cbShowPassword = finder.castView(view, R.id.cb_show_password, "field 'cbShowPassword'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(
                            CompoundButton p0,
                            boolean p1
                    ) {
                        target.showPasswordCheckedChange(p0, p1);
                    }
                });
        view = finder.findRequiredView(source, R.id.et_validate_code, "field 'etValidateCode'");
        target.etValidateCode = finder.castView(view, R.id.et_validate_code, "field 'etValidateCode'");
        view = finder.findRequiredView(source, R.id.btn_send_validate_code, "field 'btnSendValidateCode' and method 'sendValidateCode'");
        target.btnSendValidateCode = finder.castView(view, R.id.btn_send_validate_code, "field 'btnSendValidateCode'");
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap sends at most one
        // validation-code request.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.sendValidateCode();
                    }
                });
        view = finder.findRequiredView(source, R.id.bt_re_submit, "field 'btReSubmit' and method 'submit'");
        target.btReSubmit = finder.castView(view, R.id.bt_re_submit, "field 'btReSubmit'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.submit();
                    }
                });
    }

    /**
     * Only the field references are cleared here; the listeners set in bind stay attached to their
     * views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.tvReturn = null;
        target.tvTitle = null;
        target.etMobileNumber = null;
        target.etPassword = null;
        target.cbShowPassword = null;
        target.etValidateCode = null;
        target.btnSendValidateCode = null;
        target.btReSubmit = null;
    }
}
