/*
 * Lazily created singleton that reads and writes strings in the private preferences file
 * "wwzar_config". The preferences are fetched from AppContext.mMainContext on every call, so that
 * context must be set before any get or set.
 */
package com.jalnenia.dar.wwzar.project.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnenia.dar.wwzar.project.library.app.AppContext;

/**
 * 应用配置存储（SharedPreferences），基于 AppContext.mMainContext
 */
public class SharedPreferenceUtil {
    private static final String PREF_NAME = "wwzar_config";
    private static SharedPreferenceUtil mInstance;

    private SharedPreferenceUtil() {
    }

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized SharedPreferenceUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SharedPreferenceUtil();
        }
        return mInstance;
    }

    // Looked up on every call so that a new application context is always used.
    private SharedPreferences getPreferences() {
        return AppContext.mMainContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取字符串，不存在时返回 ""（不会返回 null）
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public void setString(String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getString right after this already sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }
}
