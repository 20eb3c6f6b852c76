/*
 * Subclass of the support-library design TabLayout that adds no behaviour of its own. Its three
 * constructors pass their arguments unchanged to the matching superclass constructors, so it can
 * be used in code or in layout XML.
 */
package com.jalnenia.dar.garsarel.ui.widget.table;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 年代列表页的分类标签栏：design库的TabLayout，跟随ViewPager（setupWithViewPager），
 * 标签取adapter的页标题；setTabMode(0)为可横向滚动的标签。
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
