/*
 * Typed list response holding Featured items in results.
 */
package com.jalnenia.dar.garsarel.network.bean;

import com.jalnenia.dar.garsarel.bean.Featured;

import java.util.ArrayList;
import java.util.List;

public class FeaturedListResponse extends BaseListResponse {

    private List<Featured> results;

    public List<Featured> getData() {
        // A null results yields a fresh empty list, so callers need no null check.
        if (results == null) return new ArrayList<Featured>();
        return results;
    }

    public void setData(List<Featured> results) {
        this.results = results;
    }
}
