/*
 * Plain stand-in for the RTMap indoor-map SDK, which no package registry serves.
 * Only the members the app calls; the data comes from stubs/data/rtmap (see com.rtm.core.MapData).
 */
package com.rtm.frm.nmap;

import android.os.Handler;
import android.os.Looper;

import com.rtm.common.model.POI;
import com.rtm.common.model.RMLocation;
import com.rtm.core.MapData;
import com.rtm.core.model.NavigatePoint;
import com.rtm.core.utils.RMathUtils;
import com.rtm.frm.nmap.entry.RouteNode;
import com.rtm.frm.nmap.ifs.OnGuidePathPlanCallBack;
import com.rtm.frm.nmap.ifs.OnNavigateChangeCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Route planning and navigation of a MapView.
 * <p>
 * planGuide joins two POIs of one building by straight legs along x, then y (so a leg has at
 * most one corner); between floors it goes through the lift or escalator (category 电梯 / 扶梯,
 * same name on both floors) that makes the shortest way. Every corner becomes a RouteNode:
 * action 1 straight on, 2 right, 3 left, 4/5 lift up/down, 6/7 escalator up/down, 8 the end; its
 * distance is the walk from the node before (or the start), its near POI the nearest of its floor.
 * <p>
 * changeToNavigation walks the route at 1.2 m per second on the main looper, reporting the
 * walker's position to the map, the next node (distance = what is left to it) each second,
 * onArrived within DISTANCE_END of the end and onNavigationFinished at the end. A position set on
 * the map more than 8 m from the route reports onMyLocationObliqued and, if replanning is on,
 * plans again from there (onGuidePathReplan, onPathReplaned).
 */
public class RouteLayer {
    private static final float STEP = 1.2f;
    private static final long TICK_MS = 1000;
    private static final float DEVIATION = 8f;
    /** Distance (m) to the end within which navigation reports arrival. */
    public int DISTANCE_END = 5;
    private final MapView map;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGuidePathPlanCallBack planCallBack;
    private OnNavigateChangeCallBack navigateCallBack;
    private boolean replanWhenDeviated;
    private boolean shown;
    private Route route = new Route();
    private POI end;
    private boolean navigating;
    private boolean arrived;
    private float walked;
    private int planSeq, navSeq;

    private static final class Route {
        final List<NavigatePoint> points = new ArrayList<>();
        final List<Float> at = new ArrayList<>();
        final List<RouteNode> nodes = new ArrayList<>();
        final List<Float> nodeAt = new ArrayList<>();
        float total;
    }

    RouteLayer(MapView map) {
        this.map = map;
    }

    public void setOnGuidePathPlanCallBack(OnGuidePathPlanCallBack callBack) {
        planCallBack = callBack;
    }

    public void setOnNavigateChangeCallBack(OnNavigateChangeCallBack callBack) {
        navigateCallBack = callBack;
    }

    public void setReplanWhenDeviated(boolean replan) {
        replanWhenDeviated = replan;
    }

    /**
     * Plans from start to end: begin at once, then success or error on the main thread. A route
     * planned during navigation is walked from its start. show: whether the map draws it.
     */
    public void planGuide(final POI start, final POI end, final boolean show) {
        final int seq = ++planSeq;
        if (planCallBack != null) {
            planCallBack.onGuidePathPlanBegin();
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (seq != planSeq) {
                    return;
                }
                Route r;
                try {
                    r = plan(start, end);
                } catch (IllegalArgumentException e) {
                    if (planCallBack != null) {
                        planCallBack.onGuidePathPlanError(e.getMessage());
                    }
                    return;
                }
                route = r;
                RouteLayer.this.end = end;
                shown = show;
                walked = 0;
                arrived = false;
                map.invalidate();
                if (planCallBack != null) {
                    planCallBack.onGuidePathPlanSuccess(r.total, new ArrayList<>(r.points),
                            new ArrayList<>(r.nodes), navigating);
                }
            }
        });
    }

    public void changeToNavigation() {
        if (!hasData()) {
            if (navigateCallBack != null) {
                navigateCallBack.onNavigationFailed("没有可导航的路线");
            }
            return;
        }
        final int seq = ++navSeq;
        navigating = true;
        walked = 0;
        arrived = false;
        if (navigateCallBack != null) {
            navigateCallBack.onNavigationBegin();
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (seq != navSeq) {
                    return;
                }
                if (navigateCallBack != null) {
                    navigateCallBack.onNavigationStarted(route.total, new ArrayList<>(route.points), false);
                }
                tick(seq);
            }
        });
    }

    /** Ends navigation (reporting onNavigationFinished); the route stays. */
    public void stopNavigation() {
        if (!navigating) {
            return;
        }
        endWalk();
        if (navigateCallBack != null) {
            navigateCallBack.onNavigationFinished();
        }
    }

    /** Leaves navigation for the planned route's overview, without a report. */
    public void changeToGuide() {
        endWalk();
    }

    public void clearLayer() {
        planSeq++;
        endWalk();
        route = new Route();
        end = null;
        map.invalidate();
    }

    public boolean hasData() {
        return !route.points.isEmpty();
    }

    public boolean isNavigating() {
        return navigating;
    }

    /** The route's points; while navigating, the walker's position and the points still ahead. */
    public List<NavigatePoint> getNavigateRoutePoints() {
        if (!navigating) {
            return new ArrayList<>(route.points);
        }
        List<NavigatePoint> left = new ArrayList<>();
        left.add(pointAt(walked));
        for (int i = 0; i < route.points.size(); i++) {
            if (route.at.get(i) > walked) {
                left.add(route.points.get(i));
            }
        }
        return left;
    }

    boolean isShown() {
        return shown && hasData();
    }

    private void endWalk() {
        navSeq++;
        navigating = false;
        map.onNavigatePosition(null);
    }

    private void tick(final int seq) {
        if (seq != navSeq) {
            return;
        }
        map.onNavigatePosition(pointAt(walked));
        int k = 0;
        while (k < route.nodes.size() - 1 && route.nodeAt.get(k) < walked) {
            k++;
        }
        RouteNode next = route.nodes.get(k);
        if (navigateCallBack != null) {
            navigateCallBack.onRouteBookChanged(new ArrayList<>(route.nodes), new RouteNode(next.getAction(),
                    Math.max(0, route.nodeAt.get(k) - walked), next.getNearPoiName(), next.getFloor()));
        }
        if (seq != navSeq) {
            return;
        }
        if (!arrived && route.total - walked <= DISTANCE_END) {
            arrived = true;
            if (navigateCallBack != null) {
                navigateCallBack.onArrived();
            }
            if (seq != navSeq) {
                return;
            }
        }
        if (walked >= route.total) {
            stopNavigation();
            return;
        }
        walked = Math.min(route.total, walked + STEP);
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(seq);
            }
        }, TICK_MS);
    }

    /** The point at distance d along the route (past a lift, on the floor it leads to). */
    private NavigatePoint pointAt(float d) {
        List<NavigatePoint> pts = route.points;
        int i = 0;
        while (i < pts.size() - 1 && route.at.get(i + 1) <= d) {
            i++;
        }
        NavigatePoint a = pts.get(i);
        if (i == pts.size() - 1) {
            return a;
        }
        NavigatePoint b = pts.get(i + 1);
        float len = route.at.get(i + 1) - route.at.get(i);
        float t = len <= 0 ? 0 : (d - route.at.get(i)) / len;
        return new NavigatePoint(a.getBuildId(), a.getFloor(), a.getX() + (b.getX() - a.getX()) * t,
                a.getY() + (b.getY() - a.getY()) * t);
    }

    /** A position set on the map while navigating: off the route by more than 8 m, replan. */
    void onLocation(RMLocation loc) {
        if (!navigating || loc == null || loc.error != 0 || loc.getFloor() == null) {
            return;
        }
        double off = Double.MAX_VALUE;
        List<NavigatePoint> pts = route.points;
        for (int i = 0; i < pts.size(); i++) {
            NavigatePoint a = pts.get(i);
            if (!loc.getFloor().equals(a.getFloor())) {
                continue;
            }
            NavigatePoint b = i + 1 < pts.size() && a.getFloor().equals(pts.get(i + 1).getFloor()) ? pts.get(i + 1) : a;
            off = Math.min(off, segmentDistance(loc.getX(), loc.getY(), a, b));
        }
        if (off == Double.MAX_VALUE || off <= DEVIATION) {
            return;
        }
        if (navigateCallBack != null) {
            navigateCallBack.onMyLocationObliqued();
        }
        if (!replanWhenDeviated || end == null) {
            return;
        }
        if (planCallBack != null) {
            planCallBack.onGuidePathReplan();
        }
        try {
            route = plan(new POI(loc.getBuildID(), loc.getFloor(), 0, "", loc.getX(), loc.getY()), end);
        } catch (IllegalArgumentException e) {
            endWalk();
            if (navigateCallBack != null) {
                navigateCallBack.onNavigationFailed(e.getMessage());
            }
            return;
        }
        final int seq = ++navSeq;
        walked = 0;
        arrived = false;
        map.invalidate();
        if (navigateCallBack != null) {
            navigateCallBack.onPathReplaned(route.total, new ArrayList<>(route.points));
        }
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(seq);
            }
        }, TICK_MS);
    }

    private static double segmentDistance(float x, float y, NavigatePoint a, NavigatePoint b) {
        float dx = b.getX() - a.getX(), dy = b.getY() - a.getY();
        float len2 = dx * dx + dy * dy;
        float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.getX()) * dx + (y - a.getY()) * dy) / len2));
        return Math.hypot(x - a.getX() - t * dx, y - a.getY() - t * dy);
    }

    private static boolean isConnector(POI p) {
        return "电梯".equals(p.getCategroyId()) || "扶梯".equals(p.getCategroyId());
    }

    private static float legLength(float x1, float y1, float x2, float y2) {
        return Math.abs(x2 - x1) + Math.abs(y2 - y1);
    }

    /** The route from s to e; IllegalArgumentException with the reason when there is none. */
    private static Route plan(POI s, POI e) {
        if (s == null || e == null) {
            throw new IllegalArgumentException("起点或终点为空");
        }
        MapData data = MapData.get();
        String build = s.getBuildId();
        List<String> floors = build == null ? null : data.floors(build);
        if (floors == null || !build.equals(e.getBuildId())) {
            throw new IllegalArgumentException("起点和终点不在同一座已知建筑内");
        }
        if (!floors.contains(s.getFloor()) || !floors.contains(e.getFloor())) {
            throw new IllegalArgumentException("没有该楼层的地图");
        }
        Route r = new Route();
        POI via = null;
        if (s.getFloor().equals(e.getFloor())) {
            if (RMathUtils.distance(s.getX(), s.getY(), e.getX(), e.getY()) < 1) {
                throw new IllegalArgumentException("起点和终点相同");
            }
            leg(r, build, s.getFloor(), s.getX(), s.getY(), e.getX(), e.getY());
        } else {
            POI exit = null;
            float best = Float.MAX_VALUE;
            for (POI c : data.pois(build, s.getFloor())) {
                for (POI c2 : data.pois(build, e.getFloor())) {
                    if (isConnector(c) && c.getName().equals(c2.getName())
                            && c.getCategroyId().equals(c2.getCategroyId())) {
                        float cost = legLength(s.getX(), s.getY(), c.getX(), c.getY())
                                + legLength(c2.getX(), c2.getY(), e.getX(), e.getY());
                        if (cost < best) {
                            best = cost;
                            via = c;
                            exit = c2;
                        }
                    }
                }
            }
            if (via == null) {
                throw new IllegalArgumentException("没有连通两层的电梯或扶梯");
            }
            leg(r, build, s.getFloor(), s.getX(), s.getY(), via.getX(), via.getY());
            leg(r, build, e.getFloor(), exit.getX(), exit.getY(), e.getX(), e.getY());
        }
        List<NavigatePoint> pts = r.points;
        float walk = 0;
        for (int i = 0; i < pts.size(); i++) {
            NavigatePoint p = pts.get(i), prev = pts.get(Math.max(0, i - 1));
            if (prev.getFloor().equals(p.getFloor())) {
                walk += RMathUtils.distance(prev.getX(), prev.getY(), p.getX(), p.getY());
            }
            r.at.add(walk);
        }
        r.total = walk;
        int last = 0;
        for (int i = 0; i < pts.size(); i++) {
            NavigatePoint p = pts.get(i);
            int action;
            if (i == pts.size() - 1) {
                action = 8;
            } else if (!pts.get(i + 1).getFloor().equals(p.getFloor())) {
                boolean up = floors.indexOf(pts.get(i + 1).getFloor()) > floors.indexOf(p.getFloor());
                action = "电梯".equals(via.getCategroyId()) ? (up ? 4 : 5) : (up ? 6 : 7);
            } else if (i == 0 || !pts.get(i - 1).getFloor().equals(p.getFloor())) {
                continue;
            } else {
                NavigatePoint a = pts.get(i - 1), b = pts.get(i + 1);
                float ax = p.getX() - a.getX(), ay = p.getY() - a.getY();
                float bx = b.getX() - p.getX(), by = b.getY() - p.getY();
                // y grows downwards, so a positive cross product is a turn to the right
                double turn = Math.toDegrees(Math.atan2(ax * by - ay * bx, ax * bx + ay * by));
                action = Math.abs(turn) < 30 ? 1 : turn > 0 ? 2 : 3;
            }
            POI near = data.nearest(build, p.getFloor(), p.getX(), p.getY());
            r.nodes.add(new RouteNode(action, r.at.get(i) - r.at.get(last), near == null ? "" : near.getName(),
                    p.getFloor()));
            r.nodeAt.add(r.at.get(i));
            last = i;
        }
        return r;
    }

    /** Adds the straight legs from (x1, y1) to (x2, y2): along x, then along y. */
    private static void leg(Route r, String build, String floor, float x1, float y1, float x2, float y2) {
        add(r, new NavigatePoint(build, floor, x1, y1));
        if (Math.abs(x2 - x1) >= 1 && Math.abs(y2 - y1) >= 1) {
            add(r, new NavigatePoint(build, floor, x2, y1));
        }
        add(r, new NavigatePoint(build, floor, x2, y2));
    }

    private static void add(Route r, NavigatePoint p) {
        if (!r.points.isEmpty()) {
            NavigatePoint last = r.points.get(r.points.size() - 1);
            if (last.getFloor().equals(p.getFloor())
                    && RMathUtils.distance(last.getX(), last.getY(), p.getX(), p.getY()) < 0.01f) {
                return;
            }
        }
        r.points.add(p);
    }
}
