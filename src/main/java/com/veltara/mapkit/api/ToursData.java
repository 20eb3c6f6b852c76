package com.veltara.mapkit.api;

import com.rtmap.libnar.entity.TourPOI;

import java.util.ArrayList;

/**
 * Answer of a tour fetch: error_code 0 with the holiday type (a number as text) and the stops, or
 * a non-zero error_code.
 */
public class ToursData {
    private int error_code;
    private String holiday;
    private ArrayList<TourPOI> pointlist;

    public ToursData(int errorCode, String holiday, ArrayList<TourPOI> pointlist) {
        this.error_code = errorCode;
        this.holiday = holiday;
        this.pointlist = pointlist;
    }

    public int getError_code() {
        return error_code;
    }

    public String getHoliday() {
        return holiday;
    }

    public ArrayList<TourPOI> getPointlist() {
        return pointlist;
    }
}
