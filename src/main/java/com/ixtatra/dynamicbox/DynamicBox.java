/*
 * Wraps a target view so it can be swapped, in the same place, with a loading layout, a no-network
 * layout and a failure layout. The constructor takes the target out of its parent, puts it into a
 * new FrameLayout with the three inflated layouts, and inserts that frame at the target's old
 * index with the target's old layout params. Each show method then makes exactly one of the four
 * views visible and hides the other three.
 */
package com.ixtatra.dynamicbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 在目标视图的位置上切换显示: 目标视图 / 加载中 / 无网络 / 服务器异常
 */
public class DynamicBox {

    private View mTargetView;
    private View mLayoutLoadingContent;
    private View mLayoutInternetOff;
    private View mLayoutOther;

    public DynamicBox(Context context, View targetView) {
        this.mTargetView = targetView;
        LayoutInflater inflater = LayoutInflater.from(context);

        // 用一个容器替换目标视图, 容器里放目标视图和三个提示布局
        ViewGroup parent = (ViewGroup) targetView.getParent();
        int index = parent.indexOfChild(targetView);
        // The params and index are read before removal, so the frame takes the target's exact slot
        // and size in the parent.
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        parent.removeView(targetView);

        FrameLayout container = new FrameLayout(context);
        container.addView(targetView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLayoutLoadingContent = addLayout(inflater, container, R.layout.exception_loading_content);
        mLayoutInternetOff = addLayout(inflater, container, R.layout.exception_no_internet);
        mLayoutOther = addLayout(inflater, container, R.layout.exception_failure);
        parent.addView(container, index, params);
    }

    private View addLayout(LayoutInflater inflater, ViewGroup container, int layout) {
        // With attachToRoot set to false, the inflater uses container only for layout params;
        // addView below does the adding.
        View view = inflater.inflate(layout, container, false);
        // Each overlay starts hidden, so only the target shows until a show method runs.
        view.setVisibility(View.GONE);
        container.addView(view);
        return view;
    }

    /**
     * 无网络和异常布局里"重试"按钮的监听器
     */
    public void setClickListener(View.OnClickListener clickListener) {
        for (View layout : new View[]{mLayoutInternetOff, mLayoutOther}) {
            View button = layout.findViewById(R.id.exception_button);
            // A layout that has no view with this id is skipped.
            if (button != null) {
                button.setOnClickListener(clickListener);
            }
        }
    }

    public void showLoadingLayout() {
        show(mLayoutLoadingContent);
    }

    public void showInternetOffLayout() {
        show(mLayoutInternetOff);
    }

    public void showExceptionLayout() {
        show(mLayoutOther);
    }

    /**
     * 隐藏所有提示, 显示目标视图
     */
    public void hideAll() {
        show(mTargetView);
    }

    private void show(View shown) {
        // Views are compared by reference, so exactly one of the four ends VISIBLE and the rest
        // become GONE.
        for (View view : new View[]{mTargetView, mLayoutLoadingContent, mLayoutInternetOff, mLayoutOther}) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }
}
