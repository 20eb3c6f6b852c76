/*
 * Plain stand-in for AMap's 3D map SDK (com.amap.api.maps), which needs native code and cannot run on
 * the JVM. Only the members the app calls; the map draws plainly and records its camera, markers
 * and polylines.
 */
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

/**
 * Converts a coordinate into the map's system (GCJ-02). From GPS (WGS-84) it applies the published
 * GCJ-02 offset formula on the Krasovsky ellipsoid; outside mainland China there is no offset.
 */
public class CoordinateConverter {
    public enum CoordType {
        GPS
    }

    private static final double A = 6378245.0, EE = 0.00669342162296594323;

    private CoordType from;
    private LatLng coord;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        coord = latLng;
        return this;
    }

    public LatLng convert() {
        if (coord == null || from != CoordType.GPS) return coord;
        double lat = coord.latitude, lng = coord.longitude;
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) return coord;
        double x = lng - 105.0, y = lat - 35.0, pi = Math.PI;
        double common = (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + common
                + (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + common
                + (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * pi, magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat), sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * pi);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * pi);
        return new LatLng(lat + dLat, lng + dLng);
    }
}
