/*
 * Wraps Glide requests that load a URL or drawable resource into an ImageView. Options are a
 * placeholder and error image, a request listener, a fixed target size, or a circular crop with or
 * without a white border. Each method builds and starts one independent request, and no state is
 * shared between calls.
 */
package com.jalnenia.dar.garsarel.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.jalnenia.dar.R;

/**
 * @Description: 图片加载
 */

public class GlideUtils {

    private static final String TAG = "GlideUtils";

    /**
     * 加载图片,带占位图和错误图
     */
    public static void loadImage(Context context, String url, int resId, ImageView imageView) {
        // The same resource serves as the placeholder while loading and as the image shown if
        // loading fails.
        Glide.with(context).load(url).placeholder(resId).error(resId).into(imageView);
    }

    /**
     * 加载网络图片
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载监听回调
     */
    public static void loadImage(Context context, String url, RequestListener<String, GlideDrawable> listener, ImageView imageView) {
        // The listener receives the url as the model and the decoded GlideDrawable, and it can
        // consume a success or failure event before the view is updated.
        Glide.with(context).load(url).listener(listener).into(imageView);
    }

    /**
     * 外部大小限制,缓存源文件
     */
    public static void loadImageWithSize(Context context, String url, int width, int height, ImageView imageView) {
        // override decodes at the given pixel size, and SOURCE caches only the original download
        // on disk, so other sizes of the same url reuse it without another network fetch.
        Glide.with(context).load(url).override(width, height).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * 加载本地图片
     */
    public static void loadImageWithLocation(Context mContext, Integer resId, ImageView imageView) {
        // DiskCacheStrategy.SOURCE 只在本地缓存源资源文件
        Glide.with(mContext).load(resId).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * 圆形图片加载,error image 必须是圆型
     */
    public static void loadCircleImage(Context context, String url, int resId, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .placeholder(resId)
                .error(resId)
                .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * 圆形图片显示
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * 圆形边框显示,白色边框
     */
    public static void loadBorderCircleImage(Context context, String url, int resId, int errorResId, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .placeholder(resId)
                .error(errorResId)
                .transform(new BitmapTransformation[]{new GlideCircleTransform(context, 2, context.getResources().getColor(R.color.base_color_white))})
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }
}
