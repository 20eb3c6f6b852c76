/*
 * One banner page: createView builds a centre-cropped ImageView and keeps it in a field, and
 * UpdateUI loads the page's URL into that same view with Glide, so createView must run first on
 * each holder.
 */
package com.jalnenia.dar.wwzar.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.jalnenia.dar.R;

/**
 * 轮播图的一页：按地址加载网络图片，铺满显示
 */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // The same stub image shows while loading and stays if the load fails.
        Glide.with(context).load(data)
                .placeholder(R.mipmap.icon_stub)
                .error(R.mipmap.icon_stub)
                .centerCrop()
                .into(imageView);
    }
}
