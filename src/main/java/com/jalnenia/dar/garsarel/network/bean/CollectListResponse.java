/*
 * Wraps a page of Collect items on BaseListResponse; getData returns a new empty list when data is
 * null, so callers need no checks.
 */
package com.jalnenia.dar.garsarel.network.bean;

import com.jalnenia.dar.garsarel.bean.Collect;

import java.util.ArrayList;
import java.util.List;

public class CollectListResponse extends BaseListResponse{
    private List<Collect> data;

    public List<Collect> getData() {
        return data == null? new ArrayList<Collect>() : data;
    }

    public void setData(List<Collect> data) {
        this.data = data;
    }
}
