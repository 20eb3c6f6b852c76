package com.jalnenia.dar.garsarel.bean;

import java.util.List;

/**
 * A facility on the area map. category is one of the FacilityType.FACILITY_CATEGORY_* values.
 */
public class Facility {
    private int id;
    private String name;
    private int category;
    /**
     * [0] longitude, [1] latitude.
     */
    private List<Double> gps;
    private String business_hours;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCategory() {
        return category;
    }

    public List<Double> getGps() {
        return gps;
    }

    public String getBusiness_hours() {
        return business_hours;
    }
}
