/*
 * Butter Knife view binder for the main tab screen. It fills the activity's navigation, tab icon,
 * tab label and content-container fields from the inflated layout. It wires the two tab containers
 * to the activity's tab-switch methods. After the superclass has bound its own views, `bind` runs
 * once over `source`, and `unbind` later clears the same fields.
 */
package com.ixtatra.smartcustomer.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.smartcustomer.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MainNewActivity$$ViewBinder<T extends com.ixtatra.smartcustomer.activity.MainNewActivity> extends com.ixtatra.smartcustomer.activity.BasicActivity$$ViewBinder<T> {
  /**
   * Looks up each view by id in `source` and casts it into the matching field of `target`. The
   * quoted text names the field or method and appears in the error if a required view is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Binds the views declared by the superclass before this screen's own views.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = finder.castView(view, R.id.fl_content, "field 'flContent'");
    view = finder.findRequiredView(source, R.id.iv_home, "field 'ivHome'");
    target.ivHome = finder.castView(view, R.id.iv_home, "field 'ivHome'");
    view = finder.findRequiredView(source, R.id.tv_home, "field 'tvHome'");
    target.tvHome = finder.castView(view, R.id.tv_home, "field 'tvHome'");
    view = finder.findRequiredView(source, R.id.iv_info, "field 'ivInfo'");
    target.ivInfo = finder.castView(view, R.id.iv_info, "field 'ivInfo'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tv_info, "field 'tvInfo'");
    // `fl_info` is both stored as a field and given a click handler, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.fl_info, "field 'flInfo' and method 'goShareTab'");
    target.flInfo = finder.castView(view, R.id.fl_info, "field 'flInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goShareTab();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_navigation, "field 'llNavigation'");
    target.llNavigation = finder.castView(view, R.id.ll_navigation, "field 'llNavigation'");
    // `fl_home` only gets a click handler and has no field, so `unbind` has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.fl_home, "method 'goHomeTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goHomeTab();
      }
    });
  }

  /**
   * Clears every bound field so the activity no longer holds the views. Click listeners stay
   * attached to the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.flContent = null;
    target.ivHome = null;
    target.tvHome = null;
    target.ivInfo = null;
    target.tvInfo = null;
    target.flInfo = null;
    target.llNavigation = null;
  }
}
