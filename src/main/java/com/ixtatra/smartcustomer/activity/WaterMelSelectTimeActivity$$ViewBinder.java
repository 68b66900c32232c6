/*
 * Binds the model-confirmation screen's views into the target's fields after the parent binder
 * runs. The fields are four tag-and-value text pairs for brand, model, kind and filter count, plus
 * a picture view, the submit button and the title. Each lookup is required, so a missing id fails
 * binding with the field or method name in its message. The submit view also gets a debouncing
 * click listener that calls submit, and the return view gets one that calls stepBack.
 */
package com.ixtatra.smartcustomer.activity;

import android.view.View;

import com.ixtatra.smartcustomer.R;

public class WaterMelSelectTimeActivity$$ViewBinder<T extends com.ixtatra.smartcustomer.activity.WaterMelSelectTimeActivity> extends com.ixtatra.smartcustomer.activity.BasicActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_brand_name_tag, "field 'tvBrandNameTag'");
    target.tvBrandNameTag = finder.castView(view, R.id.tv_brand_name_tag, "field 'tvBrandNameTag'");
    view = finder.findRequiredView(source, R.id.tv_info_brand, "field 'tvInfoBrand'");
    target.tvInfoBrand = finder.castView(view, R.id.tv_info_brand, "field 'tvInfoBrand'");
    view = finder.findRequiredView(source, R.id.tv_ver_name_tag, "field 'tvVerNameTag'");
    target.tvVerNameTag = finder.castView(view, R.id.tv_ver_name_tag, "field 'tvVerNameTag'");
    view = finder.findRequiredView(source, R.id.tv_info_ver, "field 'tvInfoVer'");
    target.tvInfoVer = finder.castView(view, R.id.tv_info_ver, "field 'tvInfoVer'");
    view = finder.findRequiredView(source, R.id.tv_kind_name_tag, "field 'tvKindNameTag'");
    target.tvKindNameTag = finder.castView(view, R.id.tv_kind_name_tag, "field 'tvKindNameTag'");
    view = finder.findRequiredView(source, R.id.tv_info_kind, "field 'tvInfoKind'");
    target.tvInfoKind = finder.castView(view, R.id.tv_info_kind, "field 'tvInfoKind'");
    view = finder.findRequiredView(source, R.id.tv_filer_num_tag, "field 'tvFilerNumTag'");
    target.tvFilerNumTag = finder.castView(view, R.id.tv_filer_num_tag, "field 'tvFilerNumTag'");
    view = finder.findRequiredView(source, R.id.tv_info_filter_num, "field 'tvInfoFilterNum'");
    target.tvInfoFilterNum = finder.castView(view, R.id.tv_info_filter_num, "field 'tvInfoFilterNum'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    // A single lookup serves both the btnSubmit field and the submit click handler.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The return view only gets a listener. It has no field, so unbind has nothing to clear for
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
   * Runs the parent's unbind first, then clears all eleven bound fields so the target no longer
   * refers to these views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvBrandNameTag = null;
    target.tvInfoBrand = null;
    target.tvVerNameTag = null;
    target.tvInfoVer = null;
    target.tvKindNameTag = null;
    target.tvInfoKind = null;
    target.tvFilerNumTag = null;
    target.tvInfoFilterNum = null;
    target.ivPic = null;
    target.btnSubmit = null;
    target.tvTitle = null;
  }
}
