/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.core;

import android.content.Context;

/** The SDK's entry point; init reads the map data. */
public class XunluMap {
    private static final XunluMap INSTANCE = new XunluMap();

    public static XunluMap getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        MapData.get();
    }
}
