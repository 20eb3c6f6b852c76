/*
 * Holds a page of Featured results on top of BaseListResponse; the getter returns a new empty list
 * instead of null when nothing was set.
 */
package com.garsarel.chinatown.network.bean;

import com.garsarel.chinatown.bean.Featured;

import java.util.ArrayList;
import java.util.List;

public class FeaturedListResponse extends BaseListResponse{
    private List<Featured> results;

    public List<Featured> getData() {
        return results == null ? new ArrayList<Featured>(): results;
    }

    public void setData(List<Featured> data) {
        results = data;
    }
}
