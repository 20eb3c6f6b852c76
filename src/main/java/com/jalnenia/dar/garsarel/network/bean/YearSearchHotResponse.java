/*
 * Carries a page of YearSearchHot results on BaseListResponse under the field results; getResults
 * returns a new empty list whenever that field is null.
 */
package com.jalnenia.dar.garsarel.network.bean;

import com.jalnenia.dar.garsarel.bean.YearSearchHot;

import java.util.ArrayList;
import java.util.List;

public class YearSearchHotResponse extends BaseListResponse {
    private List<YearSearchHot> results;

    public List<YearSearchHot> getResults() {
        return results == null? new ArrayList<YearSearchHot>(): results;
    }

    public void setResults(List<YearSearchHot> results) {
        this.results = results;
    }
}
