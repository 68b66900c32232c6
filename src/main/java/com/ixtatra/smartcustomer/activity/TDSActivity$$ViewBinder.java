/*
 * Binds the TDS entry screen's input field, submit button and four text views to the activity's
 * fields after the base binder runs. Submit clicks go through a debounced listener to the
 * activity's submit method, and unbind nulls the same six fields.
 */
package com.ixtatra.smartcustomer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.smartcustomer.R;

public class TDSActivity$$ViewBinder<T extends TDSActivity> extends BasicActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_tds, "field 'tvTds'");
    // castView casts to the EditText type the activity declares, so the layout must use an
    // editable field under this id.
    target.tvTds = finder.castView(view, R.id.tv_tds, "field 'tvTds'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    // Debouncing helps keep a rapid double tap from posting the same TDS value twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_first, "field 'tvFirst'");
    target.tvFirst = finder.castView(view, R.id.tv_first, "field 'tvFirst'");
    view = finder.findRequiredView(source, R.id.tv_second, "field 'tvSecond'");
    target.tvSecond = finder.castView(view, R.id.tv_second, "field 'tvSecond'");
    view = finder.findRequiredView(source, R.id.tv_thrid, "field 'tvThrid'");
    target.tvThrid = finder.castView(view, R.id.tv_thrid, "field 'tvThrid'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Clearing after the parent unbind drops every view reference this binder set.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvTds = null;
    target.btnSubmit = null;
    target.tvFirst = null;
    target.tvSecond = null;
    target.tvThrid = null;
    target.tvTitle = null;
  }
}
