/*
 * Glide bitmap transformation that makes any image round. The shorter side sets the size of a
 * square, the source is drawn through a shader shifted to centre it, and a circle of that square
 * is filled with it; an optional stroked ring follows. The border width and colour feed both the
 * drawing and getId, so Glide caches results with different borders separately.
 */
package com.jalnenia.dar.garsarel.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops the centre square of the image into a circle, with an optional ring drawn on its edge.
 */
public class GlideCircleTransform extends BitmapTransformation {

    private final float mBorderWidth;
    private final int mBorderColor;

    public GlideCircleTransform(Context context) {
        this(context, 0, 0);
    }

    /**
     * @param borderWidth width of the ring in dp; 0 draws none
     * @param borderColor colour of the ring
     */
    public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
        super(context);
        // The dp width is converted to pixels here; for example, 2 dp on a screen with density 3
        // gives a 6 px ring.
        mBorderWidth = borderWidth * context.getResources().getDisplayMetrics().density;
        mBorderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the source so that its centre lands in the square. A 300×200 image gives a size
        // of 200 and a translate of -50 px in x and 0 in y.
        matrix.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Canvas canvas = new Canvas(result);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        if (mBorderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(mBorderWidth);
            borderPaint.setColor(mBorderColor);
            // A stroke is drawn half inside and half outside its path, so the radius shrinks by
            // half the width to keep the ring inside the bitmap.
            canvas.drawCircle(radius, radius, radius - mBorderWidth / 2f, borderPaint);
        }
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + mBorderWidth + "," + mBorderColor;
    }
}
