/*
 * Shows one facility category as an icon with a caption, inflated into this RelativeLayout;
 * setType takes both from a FacilityType.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.bean.FacilityType;

public class MoreItemView extends RelativeLayout {

    private int moreType;
    private ImageView ivIcon;
    private TextView tvText;

    public MoreItemView(Context context) {
        this(context, null);
    }

    public MoreItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MoreItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_more_item, this);

        initView();
        updateView();
    }

    private void initView() {
        ivIcon = findViewById(R.id.more_item_icon);
        tvText = findViewById(R.id.more_item_text);
    }

    private void updateView() {

    }

    /**
     * Both values are resource ids: the icon takes a drawable id and setText(int) resolves the
     * caption as a string resource, so getNameRes must return a valid string id.
     */
    public void setType(FacilityType type) {
        ivIcon.setImageResource(type.getIconRes());
        tvText.setText(type.getNameRes());
    }
}
