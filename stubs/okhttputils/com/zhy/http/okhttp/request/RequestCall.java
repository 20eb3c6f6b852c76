/*
 * Replacement for zhy's okhttputils (com.zhy.http.okhttp), a library that no package registry
 * serves. Written from the app's callers, on top of the real okhttp3: only the members they use.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request, sent when execute is called.
 */
public class RequestCall {

    private final Request mRequest;
    private final int mId;

    public RequestCall(Request request, int id) {
        mRequest = request;
        mId = id;
    }

    /**
     * Sends the request asynchronously on the shared client. With a null callback the request is
     * still sent and its result dropped.
     */
    public <T> void execute(final Callback<T> callback) {
        OkHttpUtils utils = OkHttpUtils.getInstance();
        final Executor delivery = utils.getDelivery();
        utils.getOkHttpClient().newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("HTTP " + response.code() + " from "
                                + response.request().url()));
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, mId);
                    delivery.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, mId);
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e);
                } finally {
                    response.close();
                }
            }

            private void sendError(final Call call, final Exception e) {
                if (callback == null) {
                    return;
                }
                delivery.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, mId);
                    }
                });
            }
        });
    }
}
