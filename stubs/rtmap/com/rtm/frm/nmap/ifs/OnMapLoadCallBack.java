/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.frm.nmap.ifs;

/** Loading of MapView.loadMap. */
public interface OnMapLoadCallBack {
    void onMapLoadBegin();

    /** Progress in percent. */
    void onMapLoaded(float progress);

    void onMapLoadOver();

    void onMapLoadError(String err);
}
