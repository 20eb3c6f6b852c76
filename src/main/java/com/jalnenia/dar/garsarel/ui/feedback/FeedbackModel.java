/*
 * Sends feedback text as a form POST with the app's shared headers, then turns the parsed
 * BaseResponse into a CallBack result.
 */
package com.jalnenia.dar.garsarel.ui.feedback;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.network.bean.BaseResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class FeedbackModel implements FeedbackContract.Model {

    @Override
    public void submit(String content, final CallBack<Object> callBack) {
        OkHttpUtils.post()
                .url("https://api.example/api/feedback/")
                .addParams("content", content)
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport or parsing failures carry no server code, so -1 is reported
                        // instead.
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        // With a null callBack the request is still sent, but its outcome is
                        // dropped.
                        if (callBack != null) {
                            if (response != null) {
                                int errcode = response.getErrcode();
                                // Only errcode 0 counts as success, and no payload is passed on;
                                // any other code is forwarded unchanged so the presenter can
                                // report it.
                                if (errcode == 0) {
                                    callBack.onSuccess(null);
                                } else {
                                    callBack.onError(errcode);
                                }
                            } else {
                                // A null parsed body is handled like a transport failure and also
                                // reported as -1.
                                callBack.onError(-1);
                            }
                        }
                    }
                });
    }
}
