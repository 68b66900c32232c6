/*
 * Butter Knife binder for the single-value edit screen. It fills the title label and input field
 * and routes the submit button to `save`.
 */
package com.ixtatra.smartcustomer.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.smartcustomer.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class PropertyActivity$$ViewBinder<T extends com.ixtatra.smartcustomer.activity.PropertyActivity> extends com.ixtatra.smartcustomer.activity.BasicActivity$$ViewBinder<T> {
  /**
   * Calls `super.bind` first, then looks up and casts each required view by id. The submit button
   * gets only a click handler.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.et_value, "field 'mEtValue'");
    target.mEtValue = finder.castView(view, R.id.et_value, "field 'mEtValue'");
    // `btn_submit` has no field, so `unbind` leaves it alone.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.save();
      }
    });
  }

  /**
   * Nulls the two bound fields after the superclass has cleared its own.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTvTitle = null;
    target.mEtValue = null;
  }
}
