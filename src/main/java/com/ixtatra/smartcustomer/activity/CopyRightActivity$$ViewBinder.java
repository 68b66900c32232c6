package com.ixtatra.smartcustomer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtatra.smartcustomer.R;

public class CopyRightActivity$$ViewBinder<T extends com.ixtatra.smartcustomer.activity.CopyRightActivity> extends BasicActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.version_text, "field 'mVersionText'");
    target.mVersionText = finder.castView(view, R.id.version_text, "field 'mVersionText'");
    view = finder.findRequiredView(source, R.id.company_website, "field 'mCompanyWebsite'");
    target.mCompanyWebsite = finder.castView(view, R.id.company_website, "field 'mCompanyWebsite'");
    view = finder.findRequiredView(source, R.id.read_about, "field 'mReadAbout'");
    target.mReadAbout = finder.castView(view, R.id.read_about, "field 'mReadAbout'");
    // The quoted names must match the activity's field names exactly, including the underscored
    // rl_update and tv_title.
    view = finder.findRequiredView(source, R.id.rl_update, "field 'rl_update'");
    target.rl_update = finder.castView(view, R.id.rl_update, "field 'rl_update'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mVersionText = null;
    target.mCompanyWebsite = null;
    target.mReadAbout = null;
    target.rl_update = null;
    target.tv_title = null;
  }
}
