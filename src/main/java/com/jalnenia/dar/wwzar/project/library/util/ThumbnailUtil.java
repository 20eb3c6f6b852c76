/*
 * Tints drawables and saves bitmaps into the shared Pictures directory. saveImageToGallery writes
 * a quality-100 JPEG named from the current time in milliseconds. It then calls insertMediaGallery
 * so the media scanner indexes the file. If the directory cannot be created or the write fails, it
 * returns null and skips the scan.
 */
package com.jalnenia.dar.wwzar.project.library.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.graphics.drawable.DrawableCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片着色、保存到相册
 */
public class ThumbnailUtil {

    /**
     * 给图标着色。API 21 起直接改动传入的 Drawable（调用方不使用返回值）
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        if (drawable == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTintList(colors);
            return drawable;
        }
        // Before API 21 the tint is set on a DrawableCompat wrapper, so on those versions the
        // returned drawable, not the argument, carries the tint.
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    /**
     * 把图片以 JPEG 保存到系统图片目录并通知相册，返回保存的文件；失败返回 null
     */
    public static File saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs is tried only when the directory is missing, and false from it means the
        // directory could not be made.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The scan runs only after the stream is closed, so the scanner reads the complete file.
        insertMediaGallery(context, file);
        return file;
    }

    /**
     * 通知媒体库扫描该文件，使其在原位置出现在相册中
     */
    public static void insertMediaGallery(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }
}
