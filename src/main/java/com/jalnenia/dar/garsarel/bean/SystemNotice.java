package com.jalnenia.dar.garsarel.bean;

import com.jalnenia.dar.garsarel.network.bean.BaseResponse;

/**
 * A system notice, both nested in a PublicNotice and as the detail response.
 */
public class SystemNotice extends BaseResponse {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
