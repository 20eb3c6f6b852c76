/*
 * Resolves resource ids by name at run time through Resources.getIdentifier, searching only the
 * app's own package. getInstance builds a new helper on each call, and each typed getter passes a
 * fixed resource type to one shared lookup.
 */
package com.jalnenia.dar.wwzar.ui.album.utils;

import android.content.Context;

/**
 * 按名称查找应用的资源 id，找不到时为 0
 */
public class ResourceHelper {
    private final Context mContext;

    private ResourceHelper(Context context) {
        // Keeps the application context, not the one passed in, so holding a helper never holds an
        // Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Not cached: the helper holds the given context's application, which may change.
     */
    public static ResourceHelper getInstance(Context context) {
        return new ResourceHelper(context);
    }

    public int getId(String name) {
        return get(name, "id");
    }

    public int getLayoutId(String name) {
        return get(name, "layout");
    }

    public int getStringId(String name) {
        return get(name, "string");
    }

    public int getDrawableId(String name) {
        return get(name, "drawable");
    }

    /**
     * For example, getDrawableId("icon") looks up the drawable named "icon"; the name carries no
     * type prefix.
     */
    private int get(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
