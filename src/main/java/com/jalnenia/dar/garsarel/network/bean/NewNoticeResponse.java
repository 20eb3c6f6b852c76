package com.jalnenia.dar.garsarel.network.bean;

/**
 * Whether the user has unread notices.
 */
public class NewNoticeResponse extends BaseResponse {
    private boolean has_new;

    public boolean isHas_new() {
        return has_new;
    }
}
