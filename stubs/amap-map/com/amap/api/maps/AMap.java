/*
 * Plain stand-in for AMap's 3D map SDK (com.amap.api.maps), which needs native code and cannot run on
 * the JVM. Only the members the app calls; the map draws plainly and records its camera, markers
 * and polylines.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The map of one MapView: its camera and the markers and polylines on it. */
public class AMap {
    private final MapView view;
    private final UiSettings uiSettings;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);

    AMap(MapView view) {
        this.view = view;
        uiSettings = new UiSettings(view);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }

    /** Adds the markers; with moveToCenter the camera moves to their mean position at its zoom. */
    public void addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        markers.addAll(options);
        if (moveToCenter && !options.isEmpty()) {
            double lat = 0, lng = 0;
            for (MarkerOptions o : options) {
                lat += o.getPosition().latitude;
                lng += o.getPosition().longitude;
            }
            camera = new CameraPosition(new LatLng(lat / options.size(), lng / options.size()), camera.zoom, camera.tilt, camera.bearing);
        }
        view.invalidate();
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.invalidate();
    }

    /** Removes every marker and polyline. */
    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    /** The markers on the map, in the order they were added. */
    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** The polylines on the map, in the order they were added. */
    public List<PolylineOptions> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }
}
