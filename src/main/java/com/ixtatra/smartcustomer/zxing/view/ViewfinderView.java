/*
 * Draws a square scan window centred in the view. Four mask rectangles cover everything outside
 * it, four 2-pixel strips form its border, and a 3-pixel-high line crosses its middle. Colours are
 * read once in the constructor, and the geometry is recomputed from the view size on every draw.
 */
package com.ixtatra.smartcustomer.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ixtatra.smartcustomer.R;

/**
 * 扫描框: 框外半透明遮罩, 白色边框, 中间一条红色扫描线
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint();
    private final int maskColor;
    private final int frameColor;
    private final int laserColor;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = getResources().getColor(R.color.viewfinder_mask);
        frameColor = getResources().getColor(R.color.viewfinder_frame);
        laserColor = getResources().getColor(R.color.viewfinder_laser);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The side is five eighths of the shorter dimension, using integer division. For 1080x1920
        // this gives size 675, left 202 and top 622, so the frame spans 202..877 horizontally and
        // 622..1297 vertically.
        int size = Math.min(width, height) * 5 / 8;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        Rect frame = new Rect(left, top, left + size, top + size);

        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(frameColor);
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 2, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + 2, frame.bottom, paint);
        canvas.drawRect(frame.right - 2, frame.top, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - 2, frame.right, frame.bottom, paint);

        paint.setColor(laserColor);
        int middle = frame.height() / 2 + frame.top;
        // The line covers middle-1 to middle+2 and stays inside the 2-pixel border. In the example
        // above, middle = 337 + 622 = 959.
        canvas.drawRect(frame.left + 2, middle - 1, frame.right - 2, middle + 2, paint);
    }
}
