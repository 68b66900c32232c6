/*
 * Binds the about screen's two text views onto the activity after the base binder has set up the
 * shared back and home controls, and clears both fields on unbind.
 */
package com.ixtatra.smartcustomer.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.smartcustomer.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> extends BasicActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Required lookups fail at bind time if the layout lacks the view. The string names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.about_content, "field 'mAboutContent'");
    target.mAboutContent = finder.castView(view, R.id.about_content, "field 'mAboutContent'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mAboutContent = null;
    target.tv_title = null;
  }
}
