package com.veltara.mapkit.model;

import com.rtm.core.model.NavigatePoint;

import java.util.List;

/**
 * Last entry of the route book: the planned path, which a tap runs as a simulated navigation.
 */
public class DiyRouteGuide extends BaseRouteNode {
    private List<NavigatePoint> points;

    public DiyRouteGuide(List<NavigatePoint> points) {
        this.points = points;
    }

    public List<NavigatePoint> getPoints() {
        return points;
    }
}
