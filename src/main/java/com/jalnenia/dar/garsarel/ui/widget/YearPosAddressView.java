/*
 * Inflates a small address layout and shows the title of a YearPosInfoResponse in its single
 * TextView. setYearPos copies getTitle() into that view, replacing any text from an earlier call.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.network.bean.YearPosInfoResponse;

public class YearPosAddressView extends FrameLayout {

    private TextView tvName;

    public YearPosAddressView(@NonNull Context context) {
        this(context, null);
    }

    public YearPosAddressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public YearPosAddressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_year_pos_address, this);
        // The view is looked up once, right after inflation, and every setYearPos call reuses it.
        tvName = findViewById(R.id.view_year_pos_point_name);
    }

    public void setYearPos(YearPosInfoResponse yearPos) {
        tvName.setText(yearPos.getTitle());
    }
}
