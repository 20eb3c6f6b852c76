/*
 * Holds a page of YearPos results on top of BaseListResponse; getData returns a new empty list in
 * place of null, so callers can iterate without checks.
 */
package com.garsarel.chinatown.network.bean;

import com.garsarel.chinatown.bean.YearPos;

import java.util.ArrayList;
import java.util.List;

public class YearPosListResponse extends BaseListResponse {

    private List<YearPos> results;

    public List<YearPos> getData() {
        return results == null ? new ArrayList<YearPos>() : results;
    }

    public void setData(List<YearPos> results) {
        this.results = results;
    }
}
