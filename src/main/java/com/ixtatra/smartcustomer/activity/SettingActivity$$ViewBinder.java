package com.ixtatra.smartcustomer.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.smartcustomer.R;

public class SettingActivity$$ViewBinder<T extends com.ixtatra.smartcustomer.activity.SettingActivity> extends com.ixtatra.smartcustomer.activity.BasicActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.sv_setting, "field 'mSvSetting'");
        target.mSvSetting = finder.castView(view, R.id.sv_setting, "field 'mSvSetting'");
        view = finder.findRequiredView(source, R.id.lv_account, "field 'mLvAccount'");
        target.mLvAccount = finder.castView(view, R.id.lv_account, "field 'mLvAccount'");
        // btn_submit is looked up only to attach the click listener; it is not kept in a field, so
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btn_submit, "method 'save'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.save();
                    }
                });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mTvTitle = null;
        target.mSvSetting = null;
        target.mLvAccount = null;
    }
}
