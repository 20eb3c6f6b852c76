/*
 * Relative layout that derives one dimension from the other using a height-to-width ratio taken
 * from the XML attribute or from setRatio. onMeasure rewrites the missing measure spec as EXACTLY
 * before the normal measure pass runs.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jalnenia.dar.R;

/**
 * Description - 比例布局
 */

public class RatioLayout extends RelativeLayout {
    private float ratio;

    public RatioLayout(Context context) {
        this(context, null);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
            // A ratio of 0, which is also the value when the attribute is absent, disables the
            // adjustment.
            ratio = array.getFloat(0, 0);
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //如果当前控件的宽度根据父窗体的宽度决定，高度是根据宽度的比例来确定的
        //第一个判断条件:宽度确定
        //第二个判断条件:高度不确定
        //第三个判定条件:布局文件中有合法的比例要求
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0) {
            // Width 1080 with ratio 0.5625 gives 607.5 + 0.5 = 608 px of height after truncation;
            // adding 0.5 rounds to the nearest pixel.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize * ratio + 0.5f), MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && ratio != 0) {
            // Height 608 with ratio 0.5 gives 1216 px of width; when both or neither dimension is
            // exact, the specs pass through unchanged.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize / ratio + 0.5f), MeasureSpec.EXACTLY);
        }

        //让super方法帮我们完成一系列的设置
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置宽高的比例
     *
     * @param ratio
     */
    public void setRatio(float ratio) {
        // Takes effect on the next measure pass; this method does not request one.
        this.ratio = ratio;
    }
}
