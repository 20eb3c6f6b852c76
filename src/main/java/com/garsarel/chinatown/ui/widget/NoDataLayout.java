/*
 * Shows an empty-state panel with an icon and a message. The constructor reads both values from
 * XML attributes when they are present, and refreshContent then pushes them once into the inflated
 * views, falling back to the default text 暂无内容.
 */
package com.garsarel.chinatown.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsarel.chinatown.R;

public class NoDataLayout extends LinearLayout {


    private int iconResId;
    private String text;

    public NoDataLayout(Context context) {
        this(context, null);
    }

    public NoDataLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NoDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_no_data, this);
        if (attrs != null) {
            // 解析属性
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                    .NoDataLayout);
            // Indices 0 and 1 follow the attribute order of R.styleable.NoDataLayout. A missing
            // icon falls back to the default mipmap; a missing text stays null.
            iconResId = typedArray.getResourceId(0, R.mipmap
                    .no_content_default);
            text = typedArray.getString(1);
            // The TypedArray is recycled only after both values have been read into fields.
            typedArray.recycle();
        }
        // Also runs when attrs is null, and in that case iconResId is still 0.
        refreshContent();
    }

    private void refreshContent() {
        ((ImageView) findViewById(R.id.view_no_data_icon)).setImageResource(iconResId);
        TextView textView = (TextView) findViewById(R.id.view_no_data_text);
        // Null text comes from having no attrs or an unset attribute; it is replaced with the
        // default string and stored in the field.
        if (text == null) {
            text = "暂无内容";
        }
        textView.setText(text);

    }
}
