/*
 * Displays one collected item as a name with a cover image, inflated from its own layout into this
 * FrameLayout; setCollect fills both from a Collect, and initView must run after inflation so the
 * lookups find the children.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.bean.Collect;
import com.jalnenia.dar.garsarel.glide.GlideUtils;

public class MineCollectView extends FrameLayout {


    private TextView tvName;
    private ImageView ivImage;

    public MineCollectView(@NonNull Context context) {
        this(context, null);
    }

    public MineCollectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MineCollectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_mine_collect, this);
        initView();
    }

    private void initView() {
        tvName = findViewById(R.id.view_mine_collect_name);
        ivImage = findViewById(R.id.view_mine_collect_image);
    }

    public void setCollect(Collect collect) {
        tvName.setText(collect.getName());
        // The cover goes through GlideUtils with the 16:9 default image resource, while the name
        // is set immediately.
        GlideUtils.loadImage(getContext(), collect.getCover(), R.mipmap.img_default_16_9, ivImage);
    }
}
