package com.jalnenia.dar.garsarel.utils;

import android.util.Log;

import com.jalnenia.dar.BuildConfig;

/**
 * Debug logging that only writes in debug builds.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
