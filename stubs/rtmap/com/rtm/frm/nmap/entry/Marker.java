/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.frm.nmap.entry;

import android.graphics.Bitmap;

import com.rtm.common.model.POI;

/** An icon drawn at a POI by a MarkerLayer (a dot when the icon is null). */
public class Marker {
    private final POI poi;
    private final Bitmap icon;

    public Marker(POI poi, Bitmap icon) {
        this(poi, icon, null, null);
    }

    public Marker(POI poi, Bitmap icon, Bitmap pressedIcon) {
        this(poi, icon, pressedIcon, null);
    }

    /** The pressed icon and the tag are kept by the SDK for its tap handling; the stand-in draws the icon only. */
    public Marker(POI poi, Bitmap icon, Bitmap pressedIcon, String tag) {
        this.poi = poi;
        this.icon = icon;
    }

    public POI getPoi() {
        return poi;
    }

    public Bitmap getIcon() {
        return icon;
    }
}
