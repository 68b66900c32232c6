/*
 * Keeps one static loading dialog for the whole app: each show() first dismisses any earlier one,
 * then builds and shows a new dialog with the given text. Failures while showing or dismissing are
 * caught and the reference is cleared, so a later call starts fresh. The static field holds the
 * dialog, and through it its Context, until dismiss() runs.
 */
package com.ixtatra.android.widget.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtatra.smartcustomer.R;

/**
 * 加载中对话框, 同一时间只显示一个
 */
public class LoadingDialogUtil {

    private static Dialog dialog;

    public static void show(Context context, String msg) {
        show(context, msg, false);
    }

    /**
     * @param cancelable 能否用返回键关闭
     */
    public static void show(Context context, String msg, boolean cancelable) {
        // Clears any earlier dialog first, so at most one is referenced at a time.
        dismiss();
        View view = LayoutInflater.from(context).inflate(R.layout.view_tips_loading, null);
        TextView tipsLoadingMsg = (TextView) view.findViewById(R.id.tips_loading_msg);
        tipsLoadingMsg.setText(msg);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        // A touch outside never closes it; when cancelable is true, only the back key can.
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // 界面已关闭或不是界面的 Context: 不显示
            dialog = null;
        }
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (RuntimeException e) {
                // 所属界面已关闭
            }
            // The reference is cleared even when dismissing failed, so a dead dialog is not
            // reused.
            dialog = null;
        }
    }
}
