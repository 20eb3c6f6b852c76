/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.frm.nmap.ifs;

import com.rtm.common.model.POI;
import com.rtm.core.model.Location;

/** A tap on the map: the nearest POI within reach (null if none) and the tapped map point. */
public interface OnPoiSelectedCallBack {
    void onPoiSelected(POI poi, Location location);
}
