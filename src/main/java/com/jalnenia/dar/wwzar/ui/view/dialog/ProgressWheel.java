/*
 * A spinner drawn on the canvas: a translucent full ring is always drawn and, while spinning, a
 * quarter arc whose angle advances with elapsed uptime. onDraw invalidates itself to get the next
 * frame, so the animation runs only between spin and stopSpinning.
 */
package com.jalnenia.dar.wwzar.ui.view.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 旋转的加载圈：a faint ring with an arc turning once a second while spinning.
 */
public class ProgressWheel extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning;
    private float angle;
    private long lastTime;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strokes are 3dp wide, for example 9px at density 3.
        float width = 3 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(0x44FFFFFF);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.WHITE);
    }

    public void spin() {
        spinning = true;
        // Resets the clock so that time spent stopped does not make the first frame jump.
        lastTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        angle = 0;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets the drawing rectangle by the stroke width inside the padding, so the stroke is
        // not cut off at the view's edges.
        float inset = barPaint.getStrokeWidth();
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                w - getPaddingRight() - inset, h - getPaddingBottom() - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (!spinning) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // 0.36 degrees per millisecond is one full turn per second; a 16ms frame moves 5.76
        // degrees, and % 360 keeps the angle in range.
        angle = (angle + (now - lastTime) * 0.36f) % 360;
        lastTime = now;
        // Subtracting 90 puts angle 0 at twelve o'clock, because Canvas angles run clockwise from
        // three o'clock; the arc sweeps 90 degrees.
        canvas.drawArc(bounds, angle - 90, 90, false, barPaint);
        invalidate();
    }
}
