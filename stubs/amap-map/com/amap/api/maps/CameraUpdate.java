/*
 * Plain stand-in for AMap's 3D map SDK (com.amap.api.maps), which needs native code and cannot run on
 * the JVM. Only the members the app calls; the map draws plainly and records its camera, markers
 * and polylines.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** A camera move, applied by AMap.moveCamera. */
public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
