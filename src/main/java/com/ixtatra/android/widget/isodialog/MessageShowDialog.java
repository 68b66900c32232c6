/*
 * Builds an iOS-styled confirmation dialog with a title, up to four name and value rows and one or
 * two buttons, using chained setters. builder() must be called first: it inflates the layout,
 * hides every row, both buttons and the divider, and sizes the card to 85% of the display width.
 * setShowMessage reveals one row. The button setters raise flags that setLayout reads when show()
 * runs, to choose which buttons appear and which backgrounds they use. The title view is never
 * hidden, so the layout's own title text shows if setTitle is not called.
 */
package com.ixtatra.android.widget.isodialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatra.smartcustomer.R;

/**
 * 仿 iOS 的信息确认对话框: 标题 + 至多4行 "名称: 内容" + 按钮
 */
public class MessageShowDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    /**
     * Parallel arrays indexed by row minus 1: ll_show[i] is the container of row i+1, txt_show[i]
     * holds its name and txt_msg[i] holds its content.
     */
    private LinearLayout[] ll_show = new LinearLayout[4];
    private TextView[] txt_show = new TextView[4];
    private TextView[] txt_msg = new TextView[4];
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    private Display display;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public MessageShowDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public MessageShowDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_msgdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // The three id arrays line up by index, so the loop fills rows 1 to 4 in order.
        int[] llIds = {R.id.ll_show1, R.id.ll_show2, R.id.ll_show3, R.id.ll_show4};
        int[] showIds = {R.id.txt_show1, R.id.txt_show2, R.id.txt_show3, R.id.txt_show4};
        int[] msgIds = {R.id.txt_msg1, R.id.txt_msg2, R.id.txt_msg3, R.id.txt_msg4};
        for (int i = 0; i < 4; i++) {
            ll_show[i] = (LinearLayout) view.findViewById(llIds[i]);
            // Rows start hidden; only rows passed to setShowMessage become visible.
            ll_show[i].setVisibility(View.GONE);
            txt_show[i] = (TextView) view.findViewById(showIds[i]);
            txt_msg[i] = (TextView) view.findViewById(msgIds[i]);
        }
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public MessageShowDialog setTitle(String title) {
        // An empty title shows the default prompt text; any other value, null included, is set as
        // given.
        if ("".equals(title)) {
            txt_title.setText("提示");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    public MessageShowDialog setCancelable(boolean cancel) {
        // Controls whether the back key can close the dialog; it needs builder() first, because
        // the dialog is created there.
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * @param row   第几行 (1-4)
     * @param name  名称
     * @param msg   内容
     */
    public MessageShowDialog setShowMessage(int row, String name, String msg) {
        // row is 1-based, so row 1 uses index 0. A row outside 1 to 4 throws
        // ArrayIndexOutOfBoundsException. Calling it again for the same row overwrites that row.
        ll_show[row - 1].setVisibility(View.VISIBLE);
        txt_show[row - 1].setText(name);
        txt_msg[row - 1].setText(msg);
        return this;
    }

    public MessageShowDialog setPositiveButton(String text,
            final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        // Replaces any earlier click listener; the caller's listener runs first if it is not null,
        // then the dialog is dismissed.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public MessageShowDialog setNegativeButton(String text,
            final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        // This works the same as the positive button: the caller's listener runs first, then the
        // dialog is dismissed.
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    private void setLayout() {
        // With no button set, a default confirm button appears that only dismisses.
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // With two buttons, the negative one gets the left background, the positive one gets the
        // right background, and the divider shows between them.
        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }

        // With one button, it gets the single background.
        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    public void show() {
        // setLayout reads the flags left by the setters, so all setters must be called before
        // show().
        setLayout();
        dialog.show();
    }
}
