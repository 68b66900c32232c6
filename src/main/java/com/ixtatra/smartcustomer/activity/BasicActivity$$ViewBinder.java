/*
 * Sets up the shared back and home controls for the base activity and for the binders that extend
 * this one, calling goBack or goHome when clicked.
 */
package com.ixtatra.smartcustomer.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.smartcustomer.R;

public class BasicActivity$$ViewBinder<T extends BasicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This lookup is optional, so a layout without this view is skipped rather than failing. A
    // screen may omit either control.
    view = finder.findOptionalView(source, R.id.tv_return, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goBack();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.iv_go_home, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goHome();
        }
      });
    }
  }

  /**
   * There is nothing to clear, since no fields of the target are assigned here.
   */
  @Override
  public void unbind(T target) {
  }
}
