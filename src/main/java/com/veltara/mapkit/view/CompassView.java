/*
 * Draws a bitmap centered in the view and rotated about the view's center by a stored angle. Each
 * setter stores its value and invalidates the view, so the next draw uses it.
 */
package com.veltara.mapkit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The compass button: its icon drawn turned by the map's rotation, so it points north.
 */
public class CompassView extends View {
    private Bitmap icon;
    private float angle;

    public CompassView(Context context) {
        super(context);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
        invalidate();
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without an icon nothing is drawn.
        if (icon == null) {
            return;
        }
        canvas.save();
        // Angle in degrees; positive turns clockwise.
        canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
        // E.g. a 40x40 icon in a 100x100 view is drawn at (30, 30).
        canvas.drawBitmap(icon, (getWidth() - icon.getWidth()) / 2f,
                (getHeight() - icon.getHeight()) / 2f, null);
        // Restores the unrotated canvas for anything drawn later.
        canvas.restore();
    }
}
