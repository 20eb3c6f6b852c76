/*
 * Replacement for zhy's okhttputils (com.zhy.http.okhttp), a library that no package registry
 * serves. Written from the app's callers, on top of the real okhttp3: only the members they use.
 */
package com.zhy.http.okhttp.builder;

import okhttp3.Request;

/**
 * DELETE of the url, with an empty body.
 */
public class DeleteBuilder extends OkHttpRequestBuilder<DeleteBuilder> {

    @Override
    protected void setMethod(Request.Builder builder) {
        builder.delete();
    }
}
