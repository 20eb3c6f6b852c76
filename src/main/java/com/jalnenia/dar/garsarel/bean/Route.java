/*
 * Route data parsed from server JSON: a summary (title, name, area name, image URL) plus its
 * geometry. The polyline points and the stop positions are lists with longitude first, so building
 * a LatLng means passing index 1 before index 0; for example, [120.1, 30.2] is latitude 30.2 and
 * longitude 120.1.
 */
package com.jalnenia.dar.garsarel.bean;

import java.util.List;

/**
 * A recommended route: route is the polyline (each point [0] longitude, [1] latitude) and point
 * the named stops along it.
 */
public class Route {
    private int id;
    private String title;
    private String name;
    private String area_name;
    private String img_url;
    private List<List<Double>> route;
    private List<RoutePoint> point;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public List<List<Double>> getRoute() {
        return route;
    }

    public List<RoutePoint> getPoint() {
        return point;
    }

    /**
     * A named stop along the route. Its gps uses the same longitude-first order as the polyline
     * points.
     */
    public static class RoutePoint {
        private String name;
        /**
         * [0] longitude, [1] latitude.
         */
        private List<Double> gps;

        public String getName() {
            return name;
        }

        public List<Double> getGps() {
            return gps;
        }
    }
}
