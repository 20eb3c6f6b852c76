/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.frm.nmap.ifs;

import com.rtm.core.model.NavigatePoint;
import com.rtm.frm.nmap.entry.RouteNode;

import java.util.List;

/** Navigation of RouteLayer.changeToNavigation. */
public interface OnNavigateChangeCallBack {
    void onMyLocationObliqued();

    void onNavigationFailed(String errmsg);

    void onNavigationBegin();

    void onNavigationStarted(float totalDistance, List<NavigatePoint> navigatePoints, boolean replan);

    /** The next manoeuvre, its distance being what is left to walk to it. */
    void onRouteBookChanged(List<RouteNode> routeNodes, RouteNode current);

    void onPathReplaned(float totalDistance, List<NavigatePoint> navigatePoints);

    /** Within RouteLayer.DISTANCE_END of the end. */
    void onArrived();

    void onNavigationFinished();
}
