/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.frm.nmap.ifs;

import android.view.MotionEvent;

public interface OnMapTouchCallBack {
    void OnMapTouch(MotionEvent event);
}
