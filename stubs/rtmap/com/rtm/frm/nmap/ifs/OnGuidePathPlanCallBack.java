/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.frm.nmap.ifs;

import com.rtm.core.model.NavigatePoint;
import com.rtm.frm.nmap.entry.RouteNode;

import java.util.List;

/** Route planning of RouteLayer.planGuide. */
public interface OnGuidePathPlanCallBack {
    void onGuidePathPlanBegin();

    void onGuidePathPlanSuccess(float totalDistance, List<NavigatePoint> navigatePoints,
                                List<RouteNode> routeNodes, boolean isNavigating);

    /** A replan begins because the position left the route during navigation. */
    void onGuidePathReplan();

    void onGuidePathPlanError(String err);
}
