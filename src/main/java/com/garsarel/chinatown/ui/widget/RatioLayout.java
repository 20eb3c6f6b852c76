/*
 * A RelativeLayout that, when its parent fixes exactly one side, forces the other side to follow
 * height = width × ratio, with the ratio read from XML or given through setRatio. When the ratio
 * is 0, or when both sides or neither side is exact, the specs pass through unchanged.
 */
package com.garsarel.chinatown.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garsarel.chinatown.R;

public class RatioLayout extends RelativeLayout {

    private float ratio;

    public RatioLayout(Context context) {
        this(context, null);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
            // Index 0 is the first attribute of R.styleable.RatioLayout; the default of 0 turns
            // the ratio off.
            ratio = typedArray.getFloat(0, 0);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // 宽高只有一边为精确值时，按比例（高 = 宽 * ratio）算出另一边
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY
                && ratio != 0) {
            // Rounds to the nearest pixel: width 300 with ratio 0.5625 gives 168.75 + 0.5 =
            // 169.25, which truncates to 169.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(maxWidth*ratio + 0.5f),
                    MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY
                & ratio != 0) {
            // The inverse case: height 180 with ratio 0.5625 gives 320 + 0.5, which truncates to
            // 320.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(maxHeight/ratio + 0.5f),
                    MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The new ratio takes effect on the next measure pass; nothing here starts one.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
