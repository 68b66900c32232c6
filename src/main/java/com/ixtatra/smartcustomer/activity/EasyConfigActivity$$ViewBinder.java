/*
 * Binds nineteen EasyConfigActivity view fields and routes four user actions to the activity: the
 * show-password checkbox to showPasswordCheckedChange, the search button to easyConfig, the submit
 * button to completeToNext and the return text to stepBack. The parent binder runs first. Every
 * lookup is required, so a layout missing any of these ids stops the bind with the quoted field or
 * method name in the error. unbind nulls all nineteen fields, while the listeners stay attached to
 * their views.
 */
package com.ixtatra.smartcustomer.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.smartcustomer.R;

public class EasyConfigActivity$$ViewBinder<T extends com.ixtatra.smartcustomer.activity.EasyConfigActivity> extends BasicActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_ssid, "field 'mTvSsid'");
    target.mTvSsid = finder.castView(view, R.id.tv_ssid, "field 'mTvSsid'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.tv_password, "field 'tvPassword'");
    target.tvPassword = finder.castView(view, R.id.tv_password, "field 'tvPassword'");
    // The same view is cast twice: once to the field's type, and once to CompoundButton for the
    // listener. The view at cb_show_password must therefore be a CompoundButton, such as a
    // CheckBox, or the cast throws.
    view = finder.findRequiredView(source, R.id.cb_show_password, "field 'cbShowPassword' and method 'showPasswordCheckedChange'");
    target.cbShowPassword = finder.castView(view, R.id.cb_show_password, "field 'cbShowPassword'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        // p0 is the toggled button and p1 is its new checked state, both passed through unchanged.
        // When the box becomes checked, showPasswordCheckedChange receives true. Unlike the click
        // handlers, this listener is not debounced, so every toggle reaches the activity.
        @Override public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
          target.showPasswordCheckedChange(p0, p1);
        }
      });
    // A single lookup both stores btnSearch and gives it the debounced click handler that calls
    // easyConfig.
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'easyConfig'");
    target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View p0) {
        target.easyConfig();
      }
    });
    // btnSubmit is handled the same way, and its debounced handler calls completeToNext.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'completeToNext'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View p0) {
        target.completeToNext();
      }
    });
    // From here to ll_wifi_kind the views are only stored in fields. The radio buttons and radio
    // group get no listener from this binder.
    view = finder.findRequiredView(source, R.id.iv_search_icon, "field 'ivSearchIcon'");
    target.ivSearchIcon = finder.castView(view, R.id.iv_search_icon, "field 'ivSearchIcon'");
    view = finder.findRequiredView(source, R.id.lv_device, "field 'lvDevice'");
    target.lvDevice = finder.castView(view, R.id.lv_device, "field 'lvDevice'");
    view = finder.findRequiredView(source, R.id.ll_get_search_devices, "field 'llGetSearchDevices'");
    target.llGetSearchDevices = finder.castView(view, R.id.ll_get_search_devices, "field 'llGetSearchDevices'");
    view = finder.findRequiredView(source, R.id.ll_tips, "field 'llTips'");
    target.llTips = finder.castView(view, R.id.ll_tips, "field 'llTips'");
    view = finder.findRequiredView(source, R.id.rl_submit, "field 'rlSubmit'");
    target.rlSubmit = finder.castView(view, R.id.rl_submit, "field 'rlSubmit'");
    view = finder.findRequiredView(source, R.id.tv_tips_2_title, "field 'tvTips2Title'");
    target.tvTips2Title = finder.castView(view, R.id.tv_tips_2_title, "field 'tvTips2Title'");
    view = finder.findRequiredView(source, R.id.ll_tips_2, "field 'llTips2'");
    target.llTips2 = finder.castView(view, R.id.ll_tips_2, "field 'llTips2'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'll_top'");
    target.ll_top = finder.castView(view, R.id.ll_top, "field 'll_top'");
    view = finder.findRequiredView(source, R.id.rb_easylink, "field 'rbEasylink'");
    target.rbEasylink = finder.castView(view, R.id.rb_easylink, "field 'rbEasylink'");
    view = finder.findRequiredView(source, R.id.rb_eif, "field 'rbEif'");
    target.rbEif = finder.castView(view, R.id.rb_eif, "field 'rbEif'");
    view = finder.findRequiredView(source, R.id.rg_wifi_kind, "field 'rgWifiKind'");
    target.rgWifiKind = finder.castView(view, R.id.rg_wifi_kind, "field 'rgWifiKind'");
    view = finder.findRequiredView(source, R.id.ll_wifi_kind, "field 'llWifiKind'");
    target.llWifiKind = finder.castView(view, R.id.ll_wifi_kind, "field 'llWifiKind'");
    // tv_return gets a handler but no field, which is why unbind below has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.tv_return, "method 'stepBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View p0) {
        target.stepBack();
      }
    });
  }

  /**
   * Fields are nulled after the parent unbind, so the activity no longer holds these views once it
   * is unbound.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTvTitle = null;
    target.mTvSsid = null;
    target.mEtPassword = null;
    target.tvPassword = null;
    target.cbShowPassword = null;
    target.btnSearch = null;
    target.btnSubmit = null;
    target.ivSearchIcon = null;
    target.lvDevice = null;
    target.llGetSearchDevices = null;
    target.llTips = null;
    target.rlSubmit = null;
    target.tvTips2Title = null;
    target.llTips2 = null;
    target.ll_top = null;
    target.rbEasylink = null;
    target.rbEif = null;
    target.rgWifiKind = null;
    target.llWifiKind = null;
  }
}
