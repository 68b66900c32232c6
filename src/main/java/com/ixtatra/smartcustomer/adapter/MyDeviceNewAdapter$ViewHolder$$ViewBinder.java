/*
 * Connects the six view fields of the MyDeviceNewAdapter row holder to views by id, including the
 * rl_device container, and nulls them on unbind.
 */
package com.ixtatra.smartcustomer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtatra.smartcustomer.R;

public class MyDeviceNewAdapter$ViewHolder$$ViewBinder<T extends MyDeviceNewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the row layout lacks the id, so the
    // layout the adapter inflates must contain all six ids.
    view = finder.findRequiredView(source, R.id.iv_image_f, "field 'ivImageF'");
    target.ivImageF = finder.castView(view, R.id.iv_image_f, "field 'ivImageF'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_status, "field 'ivStatus'");
    view = finder.findRequiredView(source, R.id.rl_device, "field 'rl_device'");
    target.rl_device = finder.castView(view, R.id.rl_device, "field 'rl_device'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
  }

  /**
   * Nulls each bound field so the holder drops its references to the row's views.
   */
  @Override public void unbind(T target) {
    target.ivImageF = null;
    target.tvName = null;
    target.tvLocation = null;
    target.ivStatus = null;
    target.rl_device = null;
    target.tvStatus = null;
  }
}
