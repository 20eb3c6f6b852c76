/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.frm.nmap;

import com.rtm.frm.nmap.entry.Marker;

import java.util.ArrayList;
import java.util.List;

/** Markers that the map draws over its floor (those on the shown floor). */
public class MarkerLayer {
    private final MapView map;
    final List<Marker> markers = new ArrayList<>();

    public MarkerLayer(MapView map) {
        this.map = map;
        map.addMarkerLayer(this);
    }

    public void addMarker(Marker marker) {
        if (marker != null) {
            markers.add(marker);
            map.invalidate();
        }
    }

    public void removeMarker(Marker marker) {
        if (markers.remove(marker)) {
            map.invalidate();
        }
    }

    public void clearLayer() {
        markers.clear();
        map.invalidate();
    }

    public boolean isEmpty() {
        return markers.isEmpty();
    }
}
