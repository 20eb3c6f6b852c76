/*
 * Gives footer views a FrameLayout base that must still implement the FooterViewListener state
 * callbacks; the three constructors only pass through to FrameLayout, so a footer can be built
 * from code or from XML.
 */
package com.jalnenia.dar.wwzar.ui.view.recycleOtherView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseFooterView extends FrameLayout implements FooterViewListener
{

    public BaseFooterView(Context context) {
        super(context);
    }

    public BaseFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
