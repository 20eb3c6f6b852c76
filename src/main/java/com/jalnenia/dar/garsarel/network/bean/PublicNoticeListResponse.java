/*
 * Carries PublicNotice results in a BaseResponse under the field results; getResults returns a new
 * empty list rather than null when nothing was set.
 */
package com.jalnenia.dar.garsarel.network.bean;

import com.jalnenia.dar.garsarel.bean.PublicNotice;

import java.util.ArrayList;
import java.util.List;

public class PublicNoticeListResponse extends BaseResponse {
    private List<PublicNotice> results;

    public List<PublicNotice> getResults() {
        return results == null ? new ArrayList<PublicNotice>() : results;
    }

    public void setResults(List<PublicNotice> results) {
        this.results = results;
    }
}
