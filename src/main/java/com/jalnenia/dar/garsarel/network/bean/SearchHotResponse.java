/*
 * Carries Search entries in a BaseResponse; getData returns a new empty list when the data field
 * is null, keeping callers free of checks.
 */
package com.jalnenia.dar.garsarel.network.bean;

import com.jalnenia.dar.garsarel.bean.Search;

import java.util.ArrayList;
import java.util.List;

public class SearchHotResponse extends BaseResponse{
    private List<Search> data;

    public List<Search> getData() {
        return data == null? new ArrayList<Search>() : data;
    }

    public void setData(List<Search> data) {
        this.data = data;
    }
}
