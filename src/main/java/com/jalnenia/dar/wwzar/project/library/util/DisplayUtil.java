/*
 * Converts dp to pixels with the system display density and rounds to the nearest pixel. For
 * example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
 */
package com.jalnenia.dar.wwzar.project.library.util;

import android.content.res.Resources;

/**
 * 尺寸转换，使用系统的屏幕密度
 */
public class DisplayUtil {

    public static int dip2px(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
