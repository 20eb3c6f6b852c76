/*
 * Holds Facility items in a BaseResponse; the getter returns a new empty list when the data field
 * was never set.
 */
package com.jalnenia.dar.garsarel.network.bean;

import com.jalnenia.dar.garsarel.bean.Facility;

import java.util.ArrayList;
import java.util.List;

public class FacilityListResponse extends BaseResponse {

    private List<Facility> data;

    public List<Facility> getData() {
        return data == null ? new ArrayList<Facility>() : data;
    }

    public void setData(List<Facility> data) {
        this.data = data;
    }
}
