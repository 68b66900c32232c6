/*
 * Connects the three view fields of the VerListAdapter row holder to views by id and nulls them on
 * unbind; a missing id makes binding fail with the quoted field name.
 */
package com.ixtatra.smartcustomer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtatra.smartcustomer.R;

public class VerListAdapter$ViewHolder$$ViewBinder<T extends VerListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_water, "field 'ivWater'");
    target.ivWater = finder.castView(view, R.id.iv_water, "field 'ivWater'");
    view = finder.findRequiredView(source, R.id.tv_ver, "field 'tvVer'");
    target.tvVer = finder.castView(view, R.id.tv_ver, "field 'tvVer'");
    view = finder.findRequiredView(source, R.id.ll_ver, "field 'll_ver'");
    target.ll_ver = finder.castView(view, R.id.ll_ver, "field 'll_ver'");
  }

  @Override public void unbind(T target) {
    target.ivWater = null;
    target.tvVer = null;
    target.ll_ver = null;
  }
}
