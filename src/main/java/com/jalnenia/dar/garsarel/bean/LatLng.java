/*
 * Immutable pair of coordinates: both values are set once by the constructor and afterwards only
 * read back.
 */
package com.jalnenia.dar.garsarel.bean;

/**
 * A latitude/longitude pair in degrees.
 */
public class LatLng {
    private double lat;
    private double lon;

    public LatLng(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
