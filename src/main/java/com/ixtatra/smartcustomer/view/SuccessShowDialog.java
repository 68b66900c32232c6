/*
 * Builds and shows a success dialog from the view_successdialog layout, with a title image, a
 * second message line and an OK button. builder() must run right after the constructor, because it
 * inflates the views and creates the Dialog that every setter and show() use. show() turns the
 * recorded flags into view visibility before displaying.
 */
package com.ixtatra.smartcustomer.view;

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

public class SuccessShowDialog {

    private Display display;

    private Context context;

    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_msg_1;
    private TextView txt_msg_2;
    private Button btn_ok;
    private ImageView iv_title;

    /**
     * These flags are read only by setLayout when show() runs; the title flag starts true, and the
     * message and button flags start false.
     */
    private boolean showOkBtn = false;
    private boolean showTitle = true;

    private boolean showMsg2 = false;

    public SuccessShowDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public SuccessShowDialog builder() {

        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_successdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_msg_1 = (TextView) view.findViewById(R.id.txt_msg_1);
        txt_msg_2 = (TextView) view.findViewById(R.id.txt_msg_2);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        iv_title = (ImageView) view.findViewById(R.id.iv_title);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be chained; it must be called
     * before show().
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public SuccessShowDialog setShowMessage(String msg) {
        showMsg2 = true;

        txt_msg_2.setText(msg);

        return this;
    }

    public SuccessShowDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public SuccessShowDialog setPositiveButton(String text,
            final View.OnClickListener listener) {
        showOkBtn = true;

        // An empty label falls back to "确定"; a null label does not match and is passed to setText
        // unchanged.
        if ("".equals(text)) {
            btn_ok.setText("确定");
        } else {
            btn_ok.setText(text);
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the caller's listener runs first, and the dialog
                // closes after every click.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    private void setLayout() {

        // setLayout only ever makes views visible, so a false flag leaves a view as the inflated
        // layout set it.
        if (showTitle) {
            iv_title.setVisibility(View.VISIBLE);
        }

        if (showMsg2) {
            txt_msg_2.setVisibility(View.VISIBLE);
        }

        if (!showOkBtn) {
            btn_ok.setVisibility(View.VISIBLE);
        }

    }

    public void show() {
        setLayout();
        dialog.show();
    }

}
