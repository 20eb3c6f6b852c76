/*
 * Shows an empty-state placeholder with an icon and a text read from XML attributes. The
 * constructor inflates the layout, parses the attributes, then initView pushes both values into
 * the child views. That order matters because initView needs both the inflated children and the
 * parsed fields.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnenia.dar.R;

public class NoDataLayout extends LinearLayout {
    private int iconRes;
    private String text;

    public NoDataLayout(Context context) {
        this(context, null);
    }

    public NoDataLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NoDataLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_no_data, this);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NoDataLayout);
            // Index 0 of the styleable is the icon, falling back to the default no-content image;
            // without attrs, iconRes keeps its field default of 0.
            iconRes = typedArray.getResourceId(0, R.mipmap.no_content_default);
            text = typedArray.getString(1);

            typedArray.recycle();
        }

        initView();
    }

    private void initView() {
        ImageView ivIcon = findViewById(R.id.view_no_data_icon);
        ivIcon.setImageResource(iconRes);

        TextView tvText = findViewById(R.id.view_no_data_text);
        // A missing text attribute, or no attributes at all, falls back to a built-in default
        // string.
        if (text == null) {
            text = "暂无内容";
        }
        tvText.setText(text);
    }
}
