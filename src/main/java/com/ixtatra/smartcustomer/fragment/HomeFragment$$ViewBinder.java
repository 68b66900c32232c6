/*
 * Binds the views of HomeFragment's layout to its fields and wires three listeners to its handler
 * methods, following Butter Knife's ViewBinder contract. bind looks up each id with
 * findRequiredView, casts the view to the field's type and stores it on the target. unbind nulls
 * every field that bind set, so the fragment no longer holds those views. The quoted description
 * strings only name the field or method when a lookup or cast fails.
 */
package com.ixtatra.smartcustomer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andreabaccega.widget.FormEditText;
import com.ixtatra.android.widget.McListView;
import com.ixtatra.smartcustomer.R;

public class HomeFragment$$ViewBinder<T extends com.ixtatra.smartcustomer.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view that HomeFragment.onCreateView passes through ButterKnife.bind(this,
   * view), and finder resolves ids against it. findRequiredView throws if an id is absent, so
   * every id here must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_ssid, "field 'mTvSsid'");
    target.mTvSsid = finder.castView(view, R.id.tv_ssid, "field 'mTvSsid'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.tv_password, "field 'tvPassword'");
    target.tvPassword = finder.castView(view, R.id.tv_password, "field 'tvPassword'");
    // The checkbox both fills a field and forwards each checked change, with its view and new
    // state, to showPasswordCheckedChange, which switches how the password text is shown.
    view = finder.findRequiredView(source, R.id.cb_show_password, "field 'cbShowPassword' and method 'showPasswordCheckedChange'");
    target.cbShowPassword = finder.castView(view, R.id.cb_show_password, "field 'cbShowPassword'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.showPasswordCheckedChange(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'easyConfig'");
    target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
    // DebouncingOnClickListener ignores further clicks until the first one has been handled. A
    // quick double tap on the search button therefore runs easyConfig once instead of starting and
    // then immediately stopping a search.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.easyConfig();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'completeToNext'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    // The submit button uses the same debounced listener and runs completeToNext.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.completeToNext();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_search_icon, "field 'ivSearchIcon'");
    target.ivSearchIcon = finder.castView(view, R.id.iv_search_icon, "field 'ivSearchIcon'");
    view = finder.findRequiredView(source, R.id.lv_device, "field 'lvDevice'");
    target.lvDevice = finder.castView(view, R.id.lv_device, "field 'lvDevice'");
    view = finder.findRequiredView(source, R.id.ll_get_search_devices, "field 'llGetSearchDevices'");
    target.llGetSearchDevices = finder.castView(view, R.id.ll_get_search_devices, "field 'llGetSearchDevices'");
    view = finder.findRequiredView(source, R.id.ll_tips, "field 'llTips'");
    target.llTips = finder.castView(view, R.id.ll_tips, "field 'llTips'");
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tv_return'");
    target.tv_return = finder.castView(view, R.id.tv_return, "field 'tv_return'");
    view = finder.findRequiredView(source, R.id.iv_go_home, "field 'iv_go_home'");
    target.iv_go_home = finder.castView(view, R.id.iv_go_home, "field 'iv_go_home'");
  }

  /**
   * Nulls the same thirteen fields that bind filled. The listeners attached in bind are not
   * removed here.
   */
  @Override public void unbind(T target) {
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
    target.tv_return = null;
    target.iv_go_home = null;
  }
}
