package com.jalnenia.dar.garsarel.network.bean;

import com.jalnenia.dar.garsarel.bean.YearMaterial;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail of a year-guide position. Serializable because it travels in the "data" extra to the
 * map screen; explain is the opening time.
 */
public class YearPosInfoResponse extends BaseResponse implements Serializable {
    private String title;
    private String description;
    private String price;
    private String explain;
    private String address_name;
    private String address;
    /**
     * [0] longitude, [1] latitude.
     */
    private List<Double> gps;
    private ArrayList<YearMaterial> data;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getExplain() {
        return explain;
    }

    public String getAddress_name() {
        return address_name;
    }

    public String getAddress() {
        return address;
    }

    public List<Double> getGps() {
        return gps;
    }

    public ArrayList<YearMaterial> getData() {
        return data;
    }
}
