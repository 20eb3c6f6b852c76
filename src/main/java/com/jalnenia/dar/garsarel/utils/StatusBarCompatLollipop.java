package com.jalnenia.dar.garsarel.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lollipop and later: the content is laid out under the status bar, which the window draws in a
 * colour of its own.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class StatusBarCompatLollipop {

    private static final int TRANSLUCENT_BLACK = 0x33000000;

    /**
     * @param hideStatusBarBackground true: the bar has no background of its own (transparent);
     *                                false: it keeps a translucent black one.
     * @param darkMode                true: dark status bar icons for light screens (API 23+).
     *                                Below API 23 the icons are always white, so the bar keeps
     *                                the translucent black background to stay readable.
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground, boolean darkMode) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        boolean darkIcons = darkMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        boolean transparent = hideStatusBarBackground && (darkIcons || !darkMode);
        window.setStatusBarColor(transparent ? Color.TRANSPARENT : TRANSLUCENT_BLACK);
    }
}
