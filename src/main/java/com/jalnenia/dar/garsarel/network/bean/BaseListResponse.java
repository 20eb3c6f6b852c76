package com.jalnenia.dar.garsarel.network.bean;

/**
 * A paged list response. next is the URL of the following page (null or empty on the last page);
 * count is the number of items over all pages.
 */
public class BaseListResponse extends BaseResponse {
    private String next;
    private int count;

    public String getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }
}
