/*
 * Vertical tile with a 44dp icon above a small name, filled from a YearType, whose enabled state
 * marks the selection. setEnabled passes the state to both children so state-aware drawables
 * switch. updateState then recolours the name: the text colour when enabled, the theme colour when
 * disabled.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.bean.YearType;
import com.jalnenia.dar.garsarel.utils.DensityUtil;

/**
 * 年代类型按钮：图标在上，名称在下。
 * 不可用（setEnabled(false)）表示当前选中的类型：图标取选择器的不可用状态，名称用主题色，且不响应点击。
 */
public class YearTypeView extends LinearLayout {

    private final ImageView ivIcon;
    private final TextView tvName;
    private YearType mYearType;

    public YearTypeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtil.dip2px(6);
        setPadding(padding, padding, padding, padding);

        ivIcon = new ImageView(context);
        addView(ivIcon, new LayoutParams(DensityUtil.dip2px(44), DensityUtil.dip2px(44)));

        tvName = new TextView(context);
        tvName.setTextSize(12);
        tvName.setGravity(Gravity.CENTER);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = DensityUtil.dip2px(4);
        addView(tvName, nameParams);

        // Applies the initial colour; a new view is enabled, so the name starts in the text
        // colour.
        updateState();
    }

    public void setYearType(YearType yearType) {
        mYearType = yearType;
        // yearType must be non-null, because the icon and name come from its resource ids.
        ivIcon.setImageResource(yearType.getIconRes());
        tvName.setText(yearType.getNameRes());
    }

    public YearType getYearType() {
        return mYearType;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super runs first so that updateState reads the new isEnabled value.
        super.setEnabled(enabled);
        ivIcon.setEnabled(enabled);
        tvName.setEnabled(enabled);
        updateState();
    }

    private void updateState() {
        tvName.setTextColor(ContextCompat.getColor(getContext(),
                isEnabled() ? R.color.base_color_text : R.color.colorTheme));
    }
}
