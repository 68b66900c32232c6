/*
 * Connects a WaterMaleConfigActivity to its layout views. bind looks up each view by resource id
 * in source, stores it in the matching activity field, and for some views attaches a click
 * listener that forwards to an activity method. unbind sets those fields back to null. Both
 * methods call the BasicActivity binder first. bind must run before the activity reads any of
 * these fields, and after unbind they stay null until bind runs again.
 */
package com.ixtatra.smartcustomer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtatra.smartcustomer.R;

/**
 * The bound type T only needs to be WaterMaleConfigActivity or a subclass, because the binder
 * touches only fields and methods reachable through that type.
 */
public class WaterMaleConfigActivity$$ViewBinder<T extends WaterMaleConfigActivity>
        extends BasicActivity$$ViewBinder<T> {
    /**
     * finder decides how views are looked up in source, for example from an activity or from a
     * view. target is final because each anonymous listener below captures it.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Calling the BasicActivity binder first lets it bind its own views before this class
        // assigns any fields.
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws an exception that quotes the description string if tv_brand is
        // missing from source. This makes a layout mismatch fail right here instead of leaving a
        // null field. castView also reports a wrong view type using its shorter description.
        view = finder.findRequiredView(source, R.id.tv_brand, "field 'tvBrand' and method 'showBrand'");
        target.tvBrand = finder.castView(view, R.id.tv_brand, "field 'tvBrand'");
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after a
        // handled click. A quick double tap therefore calls showBrand once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showBrand();
            }
        });
        // Each listener must be attached before view is reassigned, because view is the only
        // handle on the element just found.
        view = finder.findRequiredView(source, R.id.tv_ver, "field 'tvVer' and method 'showVer'");
        target.tvVer = finder.castView(view, R.id.tv_ver, "field 'tvVer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showVer();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_left_arrow, "field 'ivLeftArrow' and method 'showLeft'");
        target.ivLeftArrow = finder.castView(view, R.id.iv_left_arrow, "field 'ivLeftArrow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showLeft();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_right_arrow, "field 'ivRightArrow' and method 'showRight'");
        target.ivRightArrow = finder.castView(view, R.id.iv_right_arrow, "field 'ivRightArrow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showRight();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
        target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        // The views from here to tvTitle are only stored and get no click handler. A missing id
        // still throws.
        view = finder.findRequiredView(source, R.id.tv_name_tag, "field 'tvNameTag'");
        target.tvNameTag = finder.castView(view, R.id.tv_name_tag, "field 'tvNameTag'");
        view = finder.findRequiredView(source, R.id.tv_info_name, "field 'tvInfoName'");
        target.tvInfoName = finder.castView(view, R.id.tv_info_name, "field 'tvInfoName'");
        view = finder.findRequiredView(source, R.id.tv_brand_name_tag, "field 'tvBrandNameTag'");
        target.tvBrandNameTag = finder.castView(view, R.id.tv_brand_name_tag, "field 'tvBrandNameTag'");
        view = finder.findRequiredView(source, R.id.tv_info_brand, "field 'tvInfoBrand'");
        target.tvInfoBrand = finder.castView(view, R.id.tv_info_brand, "field 'tvInfoBrand'");
        view = finder.findRequiredView(source, R.id.tv_ver_name_tag, "field 'tvVerNameTag'");
        target.tvVerNameTag = finder.castView(view, R.id.tv_ver_name_tag, "field 'tvVerNameTag'");
        view = finder.findRequiredView(source, R.id.tv_info_ver, "field 'tvInfoVer'");
        target.tvInfoVer = finder.castView(view, R.id.tv_info_ver, "field 'tvInfoVer'");
        view = finder.findRequiredView(source, R.id.tv_type_tag, "field 'tvTypeTag'");
        target.tvTypeTag = finder.castView(view, R.id.tv_type_tag, "field 'tvTypeTag'");
        view = finder.findRequiredView(source, R.id.tv_info_kind, "field 'tvInfoKind'");
        target.tvInfoKind = finder.castView(view, R.id.tv_info_kind, "field 'tvInfoKind'");
        view = finder.findRequiredView(source, R.id.tv_filter_num_tag, "field 'tvFilterNumTag'");
        target.tvFilterNumTag = finder.castView(view, R.id.tv_filter_num_tag, "field 'tvFilterNumTag'");
        view = finder.findRequiredView(source, R.id.tv_info_filter, "field 'tvInfoFilter'");
        target.tvInfoFilter = finder.castView(view, R.id.tv_info_filter, "field 'tvInfoFilter'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        // ivLeft and ivRight are separate views from ivLeftArrow and ivRightArrow. Each has its
        // own handler, showImageLeft and showImageRight.
        view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'showImageLeft'");
        target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showImageLeft();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'showImageRight'");
        target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showImageRight();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_center, "field 'ivCenter'");
        target.ivCenter = finder.castView(view, R.id.iv_center, "field 'ivCenter'");
        // castView converts rlPics to the declared type of that field. The layout element with id
        // rl_pics must therefore be compatible with that type.
        view = finder.findRequiredView(source, R.id.rl_pics, "field 'rlPics'");
        target.rlPics = finder.castView(view, R.id.rl_pics, "field 'rlPics'");
    }

    /**
     * unbind clears only the activity's references. The click listeners set in bind stay on their
     * views and still hold target until those views are discarded.
     */
    @Override
    public void unbind(T target) {
        // Calling the superclass first lets the BasicActivity binder clear what it bound, matching
        // the order used in bind.
        super.unbind(target);
        target.tvBrand = null;
        target.tvVer = null;
        target.ivLeftArrow = null;
        target.ivRightArrow = null;
        target.btnSubmit = null;
        target.tvNameTag = null;
        target.tvInfoName = null;
        target.tvBrandNameTag = null;
        target.tvInfoBrand = null;
        target.tvVerNameTag = null;
        target.tvInfoVer = null;
        target.tvTypeTag = null;
        target.tvInfoKind = null;
        target.tvFilterNumTag = null;
        target.tvInfoFilter = null;
        target.tvTitle = null;
        target.ivLeft = null;
        target.ivRight = null;
        target.ivCenter = null;
        target.rlPics = null;
    }
}
