package com.jalnenia.dar.garsarel.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * Height of the display in pixels, as the context's resources report it.
     */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
