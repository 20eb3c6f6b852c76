/*
 * A FrameLayout that clips its children to rounded corners, with one radius per corner taken from
 * XML. dispatchDraw draws the children into an offscreen layer. Each corner method then fills the
 * area outside its quarter-circle with a DST_OUT paint, which erases those pixels, and restore
 * blends the layer back with those corners transparent. A corner whose radius is 0 or less stays
 * square.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalnenia.dar.R;

public class RoundAngleFrameLayout extends FrameLayout {

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private Paint cornerPaint;
    private Paint layerPaint;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
            // Index 2 holds a shared radius that serves as the default for each corner attribute,
            // so one value rounds all four corners and any per-corner value overrides it. Without
            // attrs, all radii stay 0.
            float radius = typedArray.getDimension(2, 0);
            topLeftRadius = typedArray.getDimension(3, radius);
            topRightRadius = typedArray.getDimension(4, radius);
            bottomLeftRadius = typedArray.getDimension(0, radius);
            bottomRightRadius = typedArray.getDimension(1, radius);
            typedArray.recycle();
        }

        cornerPaint = new Paint();
        // Under DST_OUT only the alpha matters; with opaque white the erasing is total.
        cornerPaint.setColor(0xffffffff);
        cornerPaint.setAntiAlias(true);
        // 填充风格很重要, 必须为FILL
        cornerPaint.setStyle(Paint.Style.FILL);
        // DST_OUT：擦除所绘区域，挖出圆角
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        // A null xfermode means the layer is blended back with normal source-over drawing.
        layerPaint.setXfermode(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer keeps the DST_OUT erasing to the pixels the children drew, rather than
        // whatever was already on the canvas beneath this view.
        canvas.saveLayer(new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);

        // Children must be drawn before the corners, because DST_OUT only removes pixels that are
        // already in the layer.
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);

        canvas.restore();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            // The path runs down the left edge from y = r to the corner, along the top to x = r,
            // then arcs back, enclosing the r×r square minus the quarter circle.
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            // On the oval in the top-left 2r square, -90 degrees is the top point (r, 0); sweeping
            // -90 ends at the left point (0, r).
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            // On the oval in the top-right 2r square, 0 degrees is the right point (width, r);
            // sweeping -90 ends at the top point (width - r, 0).
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            // On the oval in the bottom-left 2r square, 90 degrees is the bottom point (r,
            // height); sweeping 90 ends at the left point (0, height - r).
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            // On the oval in the bottom-right 2r square, 0 degrees is the right point (width,
            // height - r); sweeping 90 ends at the bottom point (width - r, height).
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }
}
