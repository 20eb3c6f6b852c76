package com.veltara.mapkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bottom panel of a selected POI (name, start here, go there): shown and closed as a whole.
 */
public class MyScrollerView extends LinearLayout {

    public MyScrollerView(Context context) {
        super(context);
    }

    public MyScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showNavi() {
        setVisibility(View.VISIBLE);
    }

    public void closeNavi() {
        setVisibility(View.GONE);
    }
}
