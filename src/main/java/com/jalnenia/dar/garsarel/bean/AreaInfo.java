/*
 * Holds one area's map description as read from a response: its id and name, the map reference
 * with its MD5, the map height and width as strings, and two corner coordinate lists. Each field
 * is reached through a plain getter and setter pair.
 */
package com.jalnenia.dar.garsarel.bean;

import com.jalnenia.dar.garsarel.network.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class AreaInfo extends BaseResponse implements Serializable{
    private int id;
    private String name;
    private String map;
    private String map_md5;
    private String map_height;
    private String map_width;
    private List<Double> xmin_ymin;
    private List<Double> xmax_ymax;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    /**
     * Returns an empty string instead of null, so callers can compare the checksum without a null
     * check.
     */
    public String getMap_md5() {
        return map_md5 == null?"":map_md5;
    }

    public void setMap_md5(String map_md5) {
        this.map_md5 = map_md5;
    }

    public String getMap_height() {
        return map_height;
    }

    public void setMap_height(String map_height) {
        this.map_height = map_height;
    }

    public String getMap_width() {
        return map_width;
    }

    public void setMap_width(String map_width) {
        this.map_width = map_width;
    }

    /**
     * Both coordinate lists are stored as given; their size is never checked.
     */
    public List<Double> getXmin_ymin() {
        return xmin_ymin;
    }

    public void setXmin_ymin(List<Double> xmin_ymin) {
        this.xmin_ymin = xmin_ymin;
    }

    public List<Double> getXmax_ymax() {
        return xmax_ymax;
    }

    public void setXmax_ymax(List<Double> xmax_ymax) {
        this.xmax_ymax = xmax_ymax;
    }
}
