/*
 * Plain stand-in for AMap's 3D map SDK (com.amap.api.maps), which needs native code and cannot run on
 * the JVM. Only the members the app calls; the map draws plainly and records its camera, markers
 * and polylines.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line through points, of a width in pixels, optionally painted with a repeated texture. */
public class PolylineOptions {
    public enum LineJoinType {
        LineJoinRound
    }

    private final List<LatLng> points = new ArrayList<>();
    private float width = 10;
    private BitmapDescriptor customTexture;
    private boolean useTexture;
    private LineJoinType lineJoinType;

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
        customTexture = texture;
        return this;
    }

    public PolylineOptions setUseTexture(boolean useTexture) {
        this.useTexture = useTexture;
        return this;
    }

    public PolylineOptions lineJoinType(LineJoinType type) {
        lineJoinType = type;
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng p : latLngs) points.add(p);
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    /** The texture, when one is set and in use; null otherwise. */
    public BitmapDescriptor getCustomTexture() {
        return useTexture ? customTexture : null;
    }

    public LineJoinType getLineJoinType() {
        return lineJoinType;
    }
}
