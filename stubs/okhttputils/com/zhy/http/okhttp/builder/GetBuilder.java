/*
 * Replacement for zhy's okhttputils (com.zhy.http.okhttp), a library that no package registry
 * serves. Written from the app's callers, on top of the real okhttp3: only the members they use.
 */
package com.zhy.http.okhttp.builder;

import okhttp3.Request;

/**
 * GET; the callers put their query into the url.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    protected void setMethod(Request.Builder builder) {
        builder.get();
    }
}
