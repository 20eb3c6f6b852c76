/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.frm.nmap.ifs;

/** The location mode of the map changed (MapView.getLocationMode). */
public interface OnMapModeChangedCallBack {
    void onMapModeChanged();
}
