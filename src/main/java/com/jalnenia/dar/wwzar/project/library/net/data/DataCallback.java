package com.jalnenia.dar.wwzar.project.library.net.data;

import com.jalnenia.dar.wwzar.project.library.net.bean.ResponseData;

/**
 * 数据加载回调，均在主线程调用
 */
public interface DataCallback {

    //请求开始
    void preExecute(ResponseData request);

    /**
     * 请求成功. An exception thrown here is passed on to notifyError with the same response.
     */
    void notifyMessage(ResponseData request, ResponseData response) throws Exception;

    /**
     * 请求失败. response holds status, code, message and data of the answer; e is a
     * ConnectException when no answer arrived, and null for an error status or code.
     */
    void notifyError(ResponseData request, ResponseData response, Exception e);
}
