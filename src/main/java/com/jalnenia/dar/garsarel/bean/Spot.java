/*
 * Read-only spot data parsed from server JSON. It appears as an entry of SpotInfo's recommend list
 * and as the spot of a notice detail, and its gps list holds longitude first.
 */
package com.jalnenia.dar.garsarel.bean;

import java.util.List;

/**
 * A scenic spot of the area.
 */
public class Spot {
    private int id;
    private String name;
    private String desc;
    private String cover;
    private String small_cover;
    /**
     * [0] longitude, [1] latitude.
     */
    private List<Double> gps;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCover() {
        return cover;
    }

    public String getSmall_cover() {
        return small_cover;
    }

    public List<Double> getGps() {
        return gps;
    }
}
