package com.jalnenia.dar.garsarel.network.bean;

/**
 * Root of every server response. errcode 0 is success; other codes are the keys of
 * NetworkUtils.ERROR_CODE (1007 not logged in, 4004 no data, ...).
 */
public class BaseResponse {
    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
