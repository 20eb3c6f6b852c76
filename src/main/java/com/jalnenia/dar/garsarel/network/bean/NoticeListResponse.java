/*
 * Carries Notice items in a BaseResponse; getData returns a new empty list instead of null when
 * the field is missing.
 */
package com.jalnenia.dar.garsarel.network.bean;

import com.jalnenia.dar.garsarel.bean.Notice;

import java.util.ArrayList;
import java.util.List;

public class NoticeListResponse extends BaseResponse {
    private List<Notice> data;

    public List<Notice> getData() {
        return data == null ? new ArrayList<Notice>() : data;
    }

    public void setData(List<Notice> data) {
        this.data = data;
    }
}
