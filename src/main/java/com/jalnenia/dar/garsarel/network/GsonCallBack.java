/*
 * Reads the whole response body as a string, logs it, and uses one shared Gson instance to map it
 * onto the class given to the constructor.
 */
package com.jalnenia.dar.garsarel.network;

import com.jalnenia.dar.garsarel.utils.LogUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class GsonCallBack<T> extends Callback<T> {

    private static final String TAG = "GsonCallBack";

    private static final Gson gson = new Gson();
    private Class<T> clazz;

    public GsonCallBack(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException {
        // string() reads the body to the end and closes it.
        String json = response.body().string();
        return parseJson(json);
    }

    private T parseJson(String json) {
        LogUtils.d(TAG, json);
        return gson.fromJson(json, clazz);
    }

}
