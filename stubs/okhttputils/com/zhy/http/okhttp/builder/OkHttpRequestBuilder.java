/*
 * Replacement for zhy's okhttputils (com.zhy.http.okhttp), a library that no package registry
 * serves. Written from the app's callers, on top of the real okhttp3: only the members they use.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Request;

/**
 * What every request has: url, headers and the id handed back to the callback.
 */
public abstract class OkHttpRequestBuilder<B extends OkHttpRequestBuilder<B>> {

    protected String url;
    protected Map<String, String> headers;
    protected int id;

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B url(String url) {
        this.url = url;
        return self();
    }

    public B headers(Map<String, String> headers) {
        this.headers = headers;
        return self();
    }

    public B id(int id) {
        this.id = id;
        return self();
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        setMethod(builder);
        return new RequestCall(builder.build(), id);
    }

    /**
     * Sets the method and, where there is one, the body.
     */
    protected abstract void setMethod(Request.Builder builder);
}
