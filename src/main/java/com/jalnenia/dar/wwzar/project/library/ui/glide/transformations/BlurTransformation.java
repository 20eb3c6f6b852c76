/*
 * Glide transformation that blurs the image at its own size and ignores outWidth and outHeight. It
 * copies the source into an ARGB_8888 bitmap, taken from Glide's pool or newly created, and passes
 * that copy to FastBlur with the configured radius. getId() includes the radius, so Glide caches
 * each radius separately.
 */
package com.jalnenia.dar.wwzar.project.library.ui.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.jalnenia.dar.wwzar.project.common.util.FastBlur;

/**
 * Glide 图片变换：模糊
 */
public class BlurTransformation extends BitmapTransformation {
    /**
     * Passed unchanged to FastBlur.doBlur and included in the cache key.
     */
    private final int mRadius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        mRadius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // Blurs a mutable copy drawn into the pooled bitmap; the source stays untouched.
        new Canvas(bitmap).drawBitmap(toTransform, 0, 0, null);
        return FastBlur.doBlur(bitmap, mRadius, true);
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + mRadius + ")";
    }
}
