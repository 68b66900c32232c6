/*
 * Builds an iOS-style sheet: a Dialog pinned to the bottom of the screen, stretched to full width,
 * holding tappable text rows, an optional title and a cancel row. The constructor reads the
 * display, and builder() inflates the layout and creates the Dialog. builder() must come before
 * setTitle, setCancelable and setCanceledOnTouchOutside, because they use the views and Dialog it
 * makes. addSheetItem only queues items, and show() turns the queue into rows each time it runs.
 * Tapping a row passes that row's 1-based position to its listener and then dismisses the dialog.
 */
package com.ixtatra.android.widget.isodialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtatra.smartcustomer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿 iOS 底部弹出的选择菜单
 */
public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    private boolean showTitle = false;
    private List<SheetItem> sheetItemList;
    private Display display;

    /**
     * Reads the default display once. builder() uses its width as the sheet's minimum width, and
     * setSheetItems() uses its height to cap the list.
     */
    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before any other setter or show(), since it creates the views and the Dialog that
     * they all dereference. Calling it again replaces both.
     */
    public ActionSheetDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_actionsheet, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        // Cancel only dismisses; no item listener is called.
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // LEFT|BOTTOM gravity with x and y at zero pins the window to the bottom-left corner. The
        // screen-wide minimum width then stretches it across.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * Also sets showTitle, which setSheetItems() reads to pick the first row's background. A title
     * set after show() changes the text but not the row shapes until show() runs again.
     */
    public ActionSheetDialog setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    /**
     * Delegates to the Dialog, so it throws NullPointerException if builder() has not run. The
     * same holds for setCanceledOnTouchOutside.
     */
    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  条目名称
     * @param listener 点击回调, which 从 1 开始
     */
    public ActionSheetDialog addSheetItem(String strItem, OnSheetItemClickListener listener) {
        // Items keep their call order and duplicates are kept. Nothing is drawn until show().
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        sheetItemList.add(new SheetItem(strItem, listener));
        return this;
    }

    /**
     * 设置条目布局
     */
    private void setSheetItems() {
        // With no items, only the title (if set) and the cancel row appear.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }

        int size = sheetItemList.size();

        // 控制高度: 条目多时最多占半屏
        if (size >= 7) {
            // At seven or more items the scroll area is fixed to half the screen height, so the
            // extra rows scroll. Below seven it keeps its layout height.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content
                    .getLayoutParams();
            params.height = display.getHeight() / 2;
            sLayout_content.setLayoutParams(params);
        }

        // Converts 45dp to pixels, rounding to nearest: at density 2.0, 45*2+0.5 = 90.5, which
        // truncates to 90px per row.
        float scale = context.getResources().getDisplayMetrics().density;
        int height = (int) (45 * scale + 0.5f);

        // 循环添加条目 (再次显示时先清掉上次加的)
        lLayout_content.removeAllViews();
        // The previous rows are removed first, so a repeated show() does not duplicate them. i
        // starts at 1 so that index, which the listener receives, is 1-based: the third item
        // reports 3.
        for (int i = 1; i <= size; i++) {
            final int index = i;
            SheetItem sheetItem = sheetItemList.get(i - 1);
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;

            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);

            // 背景图片
            if (size == 1) {
                // A lone item gets the single rounded shape, or the bottom shape when a title sits
                // above it. With several items the first gets the top shape (middle under a
                // title), inner ones middle, and the last bottom.
                textView.setBackgroundResource(showTitle ? R.drawable.actionsheet_bottom_selector
                        : R.drawable.actionsheet_single_selector);
            } else if (i == 1) {
                textView.setBackgroundResource(showTitle ? R.drawable.actionsheet_middle_selector
                        : R.drawable.actionsheet_top_selector);
            } else if (i < size) {
                textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
            } else {
                textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
            }

            textView.setTextColor(context.getResources().getColor(R.color.actionsheet_blue));
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));

            // 点击事件
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; the tap then only dismisses.
                    if (listener != null) {
                        listener.onClick(index);
                    }
                    dialog.dismiss();
                }
            });

            lLayout_content.addView(textView);
        }
    }

    /**
     * Rebuilds the rows from the current list before showing, so items added after an earlier
     * show() also appear.
     */
    public void show() {
        setSheetItems();
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Pairs an item's text with its listener, which may be null.
     */
    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;

        SheetItem(String name, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.itemClickListener = itemClickListener;
        }
    }
}
