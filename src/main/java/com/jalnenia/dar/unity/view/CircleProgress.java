/*
 * Draws a red ring segment that grows with the angle given to setProgress, which stores it and
 * invalidates so onDraw redraws it.
 */
package com.jalnenia.dar.unity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录像进度圆环：从顶部顺时针画出 progress 度（0..360）的弧。
 */
public class CircleProgress extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // A stroke of 4 dp turned into pixels for this screen's density.
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.parseColor("#FF5252"));
    }

    /**
     * @param progress 弧的角度，0..360
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the stroke, centred on the oval, stays inside
        // the view.
        float half = mPaint.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        // Starting at -90 puts the arc's start at the top; useCenter false draws only the ring,
        // not a filled wedge.
        canvas.drawArc(mOval, -90, mProgress, false, mPaint);
    }
}
