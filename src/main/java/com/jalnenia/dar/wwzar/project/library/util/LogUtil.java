/*
 * Debug and error logging that passes through to android.util.Log only while AppContext.isDebug is
 * true. String.valueOf turns a null message into the text "null".
 */
package com.jalnenia.dar.wwzar.project.library.util;

import android.util.Log;

import com.jalnenia.dar.wwzar.project.library.app.AppContext;

/**
 * 日志工具，仅在调试模式（AppContext.isDebug）下输出
 */
public class LogUtil {

    public static boolean isDebug() {
        return AppContext.isDebug;
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug()) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
