/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.location.utils;

import com.rtm.common.model.RMLocation;

public interface RMLocationListener {
    void onReceiveLocation(RMLocation location);
}
