package com.jalnenia.dar.wwzar.project.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalnenia.dar.wwzar.project.library.util.ThumbnailUtil;

import java.io.File;

/**
 * 把布局绘制成图片并保存到相册
 */
public class ViewToImageUtil {

    public interface OnImageSavedCallback {
        /**
         * 图片已保存，filePath 为文件路径
         */
        void onFinishCallback(String filePath);

        /**
         * 生成的图片
         */
        void getBitmapCallback(Bitmap bitmap);
    }

    /**
     * 以给定宽度测量并绘制 view（高度按内容），背景色为 bgColor；先回调图片，保存成功后回调路径
     */
    public static void generateImage(View view, int width, int bgColor, OnImageSavedCallback callback) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        view.draw(canvas);
        callback.getBitmapCallback(bitmap);
        File file = ThumbnailUtil.saveImageToGallery(view.getContext(), bitmap);
        if (file != null) {
            callback.onFinishCallback(file.getAbsolutePath());
        }
    }
}
