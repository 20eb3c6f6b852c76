/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.core.model;

/** One corner of a planned route. */
public class NavigatePoint {
    private final String buildId;
    private final String floor;
    private final float x;
    private final float y;

    public NavigatePoint(String buildId, String floor, float x, float y) {
        this.buildId = buildId;
        this.floor = floor;
        this.x = x;
        this.y = y;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getFloor() {
        return floor;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
