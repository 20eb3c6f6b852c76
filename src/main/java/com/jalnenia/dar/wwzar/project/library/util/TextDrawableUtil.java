/*
 * Replaces the right compound drawable of a TextView with the given resource. It keeps the left,
 * top and bottom drawables read from getCompoundDrawables at indexes 0, 1 and 3.
 */
package com.jalnenia.dar.wwzar.project.library.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * TextView 复合图片
 */
public class TextDrawableUtil {

    /**
     * 在文字右侧显示图片，其余方向的图片保持不变
     */
    public static void setTextDrawableRight(TextView textView, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), drawableRes);
        // setCompoundDrawables needs bounds; the intrinsic size is used.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }
}
