/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.frm.nmap.ifs;

/** Scale level, rotation (degrees) or tilt of the map changed. */
public interface OnMapStatusChangedCallBack {
    void onMapStatusChanged(float level, float degree, float oblique);
}
