/*
 * Wires the model-picker screen's views into its fields. After the parent binder runs, bind looks
 * up the title text, the brand list and the model grid by id, and hooks the return view to
 * stepBack through a debouncing click listener. Each lookup is required, so a missing id fails
 * binding.
 */
package com.ixtatra.smartcustomer.activity;

import android.view.View;

import com.ixtatra.smartcustomer.R;

public class WaterMaleConfigNewActivity$$ViewBinder<T extends com.ixtatra.smartcustomer.activity.WaterMaleConfigNewActivity> extends com.ixtatra.smartcustomer.activity.BasicActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_brands, "field 'lvBrands'");
    target.lvBrands = finder.castView(view, R.id.lv_brands, "field 'lvBrands'");
    view = finder.findRequiredView(source, R.id.gv_vers, "field 'gvVers'");
    target.gvVers = finder.castView(view, R.id.gv_vers, "field 'gvVers'");
    // The return view gets only a click handler and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.tv_return, "method 'stepBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.stepBack();
        }
      });
  }

  /**
   * The parent's unbind runs first, then the three view fields are dropped.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvTitle = null;
    target.lvBrands = null;
    target.gvVers = null;
  }
}
