/*
 * Typed list response holding YearPos items in results.
 */
package com.jalnenia.dar.garsarel.network.bean;

import com.jalnenia.dar.garsarel.bean.YearPos;

import java.util.ArrayList;
import java.util.List;

public class YearPosListResponse extends BaseListResponse {

    private List<YearPos> results;

    public List<YearPos> getData() {
        // A null results yields a new, unstored empty list, so edits to it are lost.
        if (results == null) return new ArrayList<>();
        return results;
    }

    public void setData(List<YearPos> results) {
        this.results = results;
    }
}
