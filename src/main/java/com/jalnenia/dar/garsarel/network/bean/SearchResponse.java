/*
 * Holds Spot search results in a BaseResponse; getData returns a new empty list instead of null
 * when unset.
 */
package com.jalnenia.dar.garsarel.network.bean;

import com.jalnenia.dar.garsarel.bean.Spot;

import java.util.ArrayList;
import java.util.List;

public class SearchResponse extends BaseResponse {
    private List<Spot> data;

    public List<Spot> getData() {
        return data == null ? new ArrayList<Spot>() : data;
    }

    public void setData(List<Spot> data) {
        this.data = data;
    }
}
