package com.jalnenia.dar.garsarel.utils;

import android.content.res.Resources;

/**
 * dp and px conversion with the screen density of the system resources, so no Context is needed
 * and static initialisers may call it.
 */
public class DensityUtil {

    /**
     * Rounds half away from zero, so negative values (e.g. -8 dp for overlapping items) round like
     * positive ones: -8 dp at density 3 gives -24 px.
     */
    public static int dip2px(float dpValue) {
        float px = dpValue * Resources.getSystem().getDisplayMetrics().density;
        return (int) (px >= 0 ? px + 0.5f : px - 0.5f);
    }

    public static int px2dip(float pxValue) {
        float dp = pxValue / Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp >= 0 ? dp + 0.5f : dp - 0.5f);
    }
}
