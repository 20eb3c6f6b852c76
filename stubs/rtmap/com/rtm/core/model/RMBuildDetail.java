/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.core.model;

import com.rtm.common.model.BuildingInfo;

/** The answer of RMBuildDetailUtil: the building, or null when none is known under the id. */
public class RMBuildDetail {
    private final BuildingInfo build;

    public RMBuildDetail(BuildingInfo build) {
        this.build = build;
    }

    public BuildingInfo getBuild() {
        return build;
    }
}
