package com.jalnenia.dar.wwzar.api;

import android.content.Context;

import com.jalnenia.dar.wwzar.project.library.constants.Const;
import com.jalnenia.dar.wwzar.project.library.constants.InfoType;
import com.jalnenia.dar.wwzar.project.library.net.bean.ResponseData;
import com.jalnenia.dar.wwzar.project.library.util.SharedPreferenceUtil;

import java.security.MessageDigest;

/**
 * 请求构建
 * <p>
 * Builds the request bean DataLoader sends. Its path is the given URL signed for the API:
 * "requestId=&lt;Const.REQUEST_ID&gt;&amp;sign=&lt;md5(REQUEST_ID + key)&gt;" is appended after "?"
 * (or "&amp;" when the URL already has a query), so callers may append further "&amp;name=value"
 * pairs. The key is Const.REQUEST_KEY_EN in the "en" region, else Const.REQUEST_KEY. The type
 * defaults to GET.
 */
public class RequestBeanBuilder {

    private int flag;
    private InfoType type = InfoType.GET_REQUEST;
    private String url;

    private RequestBeanBuilder() {
    }

    public static RequestBeanBuilder newBuilder(Context context) {
        return new RequestBeanBuilder();
    }

    public RequestBeanBuilder setFlage(int flag) {
        this.flag = flag;
        return this;
    }

    public RequestBeanBuilder setType(InfoType type) {
        this.type = type;
        return this;
    }

    public RequestBeanBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public ResponseData syncRequest() {
        ResponseData request = new ResponseData();
        request.flag = flag;
        request.type = type;
        String key = "en".equals(SharedPreferenceUtil.getInstance().getString(Const.REGIONAL_CHOICE))
                ? Const.REQUEST_KEY_EN : Const.REQUEST_KEY;
        request.path = url + (url.contains("?") ? "&" : "?")
                + "requestId=" + Const.REQUEST_ID + "&sign=" + md5(Const.REQUEST_ID + key);
        return request;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
