/*
 * Inflates a small layout holding one spot's cover image and name, and fills both from a Spot
 * passed to setSpot.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.glide.GlideUtils;

/**
 * 显示一个景点(景点提示View)
 */
public class SpotImageView extends RelativeLayout {
    private static final String TAG = "SpotImageView";
    private ImageView ivSpotImage;
    private TextView tvSpotName;


    public SpotImageView(Context context) {
        this(context, null);
    }

    public SpotImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SpotImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.sport_image_view, this);
        initView();
    }

    private void initView() {
        ivSpotImage = findViewById(R.id.spot_list_item_image);
        tvSpotName = findViewById(R.id.spot_list_view_name);
    }

    public void setSpot(Spot spot) {
        // The cover URL goes to GlideUtils with the 16:9 placeholder resource, and the name is set
        // right after. Each call overwrites both views with the new spot's values.
        GlideUtils.loadImage(getContext(), spot.getCover(), R.mipmap.img_default_16_9, ivSpotImage);
        tvSpotName.setText(spot.getName());
    }
}
