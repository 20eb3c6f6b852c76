package com.veltara.mapkit.model;

import com.rtm.common.model.POI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The POIs of a search, passed back in one intent extra ("pois").
 */
public class PoiArray implements Serializable {
    private List<POI> pois;

    public PoiArray(List<POI> pois) {
        this.pois = new ArrayList<>(pois);
    }

    public List<POI> getPois() {
        return pois;
    }
}
