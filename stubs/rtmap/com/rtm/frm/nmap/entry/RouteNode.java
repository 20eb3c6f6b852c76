/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.frm.nmap.entry;

/**
 * One manoeuvre of a route: what to do at a point (1 straight on, 2 turn right, 3 turn left,
 * 4/5 lift up/down, 6/7 escalator up/down, 8 end), the distance walked to reach it, the name of
 * the POI nearest to it and its floor.
 */
public class RouteNode {
    private final int action;
    private final float distance;
    private final String nearPoiName;
    private final String floor;

    public RouteNode(int action, float distance, String nearPoiName, String floor) {
        this.action = action;
        this.distance = distance;
        this.nearPoiName = nearPoiName;
        this.floor = floor;
    }

    public int getAction() {
        return action;
    }

    public float getDistance() {
        return distance;
    }

    public String getNearPoiName() {
        return nearPoiName;
    }

    public String getFloor() {
        return floor;
    }
}
