/*
 * Draws a location icon at the view's center over a filled circle that pulses outward and fades. A
 * background PulseThread sends a message every 100 ms to refreshHandler, which on the UI thread
 * grows the radius, recomputes alpha and invalidates so onDraw paints the next frame. Attaching
 * starts a thread if none is alive; detaching interrupts it and drops queued messages.
 */
package com.jalnenia.dar.garsarel.ui.widget.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.utils.DensityUtil;

public class LocationView extends View{
    private Bitmap icon;
    private Paint paint;
    private PulseThread pulseThread;
    private int viewWidth;
    private int viewHeight;
    /**
     * Radius in dp, stepping 10, 12, ... 38, then back to 10; onDraw converts it to pixels.
     */
    private float pulseRadius = 10.0f;
    private int alpha;
    private static String TAG = "LocationView";

    // Grows the pulse circle and fades it out as it expands
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            pulseRadius += 2.0f;
            if (pulseRadius >= 40.f) {
                pulseRadius = 10;
            }

            // Alpha falls as the radius grows: at 10 it is 255 - 63.75 = 191, at 30 it is 63, at
            // 38 it is 12.
            alpha = (int) ((255 - 255 * pulseRadius / 40.0f));

            invalidate();
        }
    };

    public LocationView(Context context) {
        super(context);
        init();
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // This color has no alpha byte, so onDraw must set alpha before each circle for it to
        // show.
        paint.setColor(0x3080F9);

        icon = BitmapFactory.decodeResource(getResources(), R.mipmap.map_address);

        pulseThread = new PulseThread();
        pulseThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow nulls the thread, so reattaching starts a fresh one.
        if (pulseThread == null || !pulseThread.isAlive()) {
            pulseThread = new PulseThread();
            pulseThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pulseThread != null) {
            pulseThread.interrupt();
            pulseThread = null;
        }
        // Discards ticks already queued so no further invalidate runs after detach.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Size is cached only when layout changes; before the first layout the center is 0, 0.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float centerX = viewWidth / 2;
        float centerY = viewHeight / 2;

        paint.setAlpha(alpha);
        canvas.drawCircle(centerX, centerY, DensityUtil.dip2px(pulseRadius), paint);

        if (icon != null) {
            // The destination equals the bitmap's own size, centered, so the icon is drawn
            // unscaled.
            Rect dest = new Rect((int) (centerX - icon.getWidth() / 2), (int) (centerY - icon.getHeight() / 2),
                    (int) (centerX + icon.getWidth() / 2), (int) (centerY + icon.getHeight() / 2));
            canvas.drawBitmap(icon, null, dest, null);
        }
    }

    // Sends a refresh tick every 100 ms until interrupted
    private class PulseThread extends Thread {
        @Override
        public void run() {
            while (true) {
                refreshHandler.sendMessage(new Message());
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
}
