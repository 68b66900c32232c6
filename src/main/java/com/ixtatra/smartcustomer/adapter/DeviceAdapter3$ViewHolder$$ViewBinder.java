/*
 * Connects the four view fields of the DeviceAdapter3 row holder to the views with ids iv_image,
 * tv_status, tv_name and tv_company, and nulls them again on unbind.
 */
package com.ixtatra.smartcustomer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtatra.smartcustomer.R;

public class DeviceAdapter3$ViewHolder$$ViewBinder<T extends DeviceAdapter3.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a row layout lacking one of these ids fails here with
    // the quoted field name instead of leaving a null field for getView to hit later.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = finder.castView(view, R.id.iv_image, "field 'mIvImage'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.tv_status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'mTvCompany'");
    target.mTvCompany = finder.castView(view, R.id.tv_company, "field 'mTvCompany'");
  }

  /**
   * Nulling every field drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mIvImage = null;
    target.mTvStatus = null;
    target.mTvName = null;
    target.mTvCompany = null;
  }
}
