/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.common.model;

/** One floor of a building, by its name (e.g. "F1"). */
public class Floor {
    private final String floor;

    public Floor(String floor) {
        this.floor = floor;
    }

    public String getFloor() {
        return floor;
    }

    @Override
    public String toString() {
        return floor;
    }
}
