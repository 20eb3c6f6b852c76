/*
 * Glide transformation that cuts the largest centred circle out of the image. A square with the
 * shorter side's length is taken from Glide's pool or created, then cleared to transparent. A
 * circle filling that square is painted with a shader of the source, so the corners stay
 * transparent. The requested output size is not used.
 */
package com.jalnenia.dar.wwzar.project.library.ui.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 图片变换：居中裁成圆形（直径为较短边）
 */
public class CropCircleTransformation extends BitmapTransformation {

    public CropCircleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Centres the source on the square, so the longer side is cut equally on both ends.
        Matrix matrix = new Matrix();
        // Example: a 400×300 source gives size 300 and a translation of (-50, 0), so source
        // columns 50 to 349 fill the square.
        matrix.setTranslate((size - toTransform.getWidth()) / 2f, (size - toTransform.getHeight()) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Canvas canvas = new Canvas(bitmap);
        // The clear is needed because a pooled bitmap may still hold an earlier image, which would
        // otherwise show in the corners outside the circle.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return bitmap;
    }

    @Override
    public String getId() {
        // There are no parameters, so every instance shares this one cache key.
        return "CropCircleTransformation()";
    }
}
