/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.common.model;

import java.util.List;

/** A building's name and its floors, lowest first. */
public class BuildingInfo {
    private final String buildName;
    private final List<Floor> floorlist;

    public BuildingInfo(String buildName, List<Floor> floorlist) {
        this.buildName = buildName;
        this.floorlist = floorlist;
    }

    public String getBuildName() {
        return buildName;
    }

    public List<Floor> getFloorlist() {
        return floorlist;
    }
}
