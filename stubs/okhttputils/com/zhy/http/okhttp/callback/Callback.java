/*
 * Replacement for zhy's okhttputils (com.zhy.http.okhttp), a library that no package registry
 * serves. Written from the app's callers, on top of the real okhttp3: only the members they use.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of one request. parseNetworkResponse runs on the OkHttp worker thread (only for a 2xx
 * response); onResponse, onError and inProgress are called on the main thread.
 */
public abstract class Callback<T> {

    /**
     * Turns the response into the result. An exception thrown here reaches onError.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * A failed connection, a non-2xx status or a failed parse.
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /**
     * Progress as a fraction of total; subclasses that read the body report it.
     */
    public void inProgress(float progress, long total, int id) {
    }
}
