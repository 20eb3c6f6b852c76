package com.jalnenia.dar.garsarel.bean;

import java.util.List;

/**
 * A position of the year guide. type is a YearType key; temp the badge label on the map.
 */
public class YearPos {
    private int id;
    private String title;
    private String description;
    private String type;
    private String temp;
    /**
     * [0] longitude, [1] latitude.
     */
    private List<Double> gps;
    private List<List<YearMaterial>> data;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getTemp() {
        return temp;
    }

    public List<Double> getGps() {
        return gps;
    }

    public List<List<YearMaterial>> getData() {
        return data;
    }
}
