/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.common.model;

/** A position fix: building, floor and x/y in metres; error 0 means a valid fix. */
public class RMLocation {
    public int error;
    private String buildID;
    private String floor;
    private float x;
    private float y;

    public String getBuildID() {
        return buildID;
    }

    public void setBuildID(String buildID) {
        this.buildID = buildID;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "error:" + error + " build:" + buildID + " floor:" + floor + " x:" + x + " y:" + y;
    }
}
