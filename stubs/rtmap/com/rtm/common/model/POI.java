/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.common.model;

import java.io.Serializable;

/** A point of interest on one floor of a building; x and y in metres. */
public class POI implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String buildId;
    private final String floor;
    private final int poiNo;
    private final String name;
    private final float x;
    private final float y;
    private final String categoryId;

    public POI(String buildId, String floor, int poiNo, String name, float x, float y) {
        this(buildId, floor, poiNo, name, x, y, null);
    }

    public POI(String buildId, String floor, int poiNo, String name, float x, float y,
               String categoryId) {
        this.buildId = buildId;
        this.floor = floor;
        this.poiNo = poiNo;
        this.name = name;
        this.x = x;
        this.y = y;
        this.categoryId = categoryId;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getFloor() {
        return floor;
    }

    public String getName() {
        return name;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** The category of the data file (e.g. 餐饮, 电梯, 扶梯); null for a POI made by the app. */
    public String getCategroyId() {
        return categoryId;
    }

    @Override
    public String toString() {
        return name + "(" + floor + " " + x + "," + y + ")";
    }
}
