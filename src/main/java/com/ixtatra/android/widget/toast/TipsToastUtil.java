/*
 * Shows a short, centered toast with a custom view holding an icon and a message; the four public
 * methods differ only in the drawable they pass to show.
 */
package com.ixtatra.android.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtatra.smartcustomer.R;

/**
 * 带图标的提示 (错误/成功/微笑/警告)
 */
public class TipsToastUtil {

    public static void error(Context context, String msg) {
        show(context, msg, R.drawable.tips_error);
    }

    public static void success(Context context, String msg) {
        show(context, msg, R.drawable.tips_success);
    }

    public static void smile(Context context, String msg) {
        show(context, msg, R.drawable.tips_smile);
    }

    public static void warning(Context context, String msg) {
        show(context, msg, R.drawable.tips_warning);
    }

    private static void show(Context context, String msg, int icon) {
        // The application Context is used both for inflating and for the toast, so the calling
        // Activity's Context is not kept by the toast.
        Context appContext = context.getApplicationContext();
        View view = LayoutInflater.from(appContext).inflate(R.layout.view_tips, null);
        ((ImageView) view.findViewById(R.id.tips_icon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.tips_msg)).setText(msg);
        // The text view that makeText builds is replaced by setView below; msg is passed here only
        // to create the toast.
        Toast toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
        toast.setView(view);
        // Centers the toast with no x or y offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
