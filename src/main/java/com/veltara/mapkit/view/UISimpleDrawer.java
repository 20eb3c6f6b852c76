package com.veltara.mapkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical drawer: its first child is the header, the others its content. A tap on the header
 * opens or closes the content.
 */
public class UISimpleDrawer extends LinearLayout {
    private boolean onlyHeader = true;

    public UISimpleDrawer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public UISimpleDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            getChildAt(0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnlyShowHeader(!onlyHeader);
                }
            });
        }
        setOnlyShowHeader(onlyHeader);
    }

    /**
     * true shows the header alone (closed), false the header and the content (open).
     */
    public void setOnlyShowHeader(boolean onlyHeader) {
        this.onlyHeader = onlyHeader;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(onlyHeader ? View.GONE : View.VISIBLE);
        }
    }

    public void close() {
        setOnlyShowHeader(true);
    }
}
