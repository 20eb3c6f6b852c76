/*
 * Fetches the user profile and the new-notice flag with GET requests that carry the headers from
 * NetworkUtils, parsing each JSON body into a response class through GsonCallBack. Each reply
 * becomes one CallBack call. Errcode 0 means success, a nonzero errcode is passed to onError
 * unchanged, and a transport failure or null body becomes onError(-1). With a null callBack the
 * request still runs, but its result is dropped.
 */
package com.jalnenia.dar.garsarel.ui.mine;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.UserInfo;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.network.bean.NewNoticeResponse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.Call;

public class MineModel implements MineContract.Model {
    @Override
    public void getUserInfo(final CallBack<UserInfo> callBack) {
        GetBuilder getBuilder = OkHttpUtils.get().url("https://app.example/api/userinfo/");
        // The whole UserInfo object, including its errcode, is what onSuccess receives.
        getBuilder.headers(NetworkUtils.getHeader()).build().execute(new GsonCallBack<UserInfo>(UserInfo.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (callBack != null) {
                    callBack.onError(-1);
                }
            }

            @Override
            public void onResponse(UserInfo response, int id) {
                if (callBack != null) {
                    if (response != null) {
                        // Example: errcode 0 calls onSuccess(response), and errcode 3 calls
                        // onError(3).
                        int err = response.getErrcode();
                        if (err == 0) {
                            callBack.onSuccess(response);
                        } else {
                            callBack.onError(err);
                        }
                    } else {
                        callBack.onError(-1);
                    }
                }
            }
        });
    }

    @Override
    public void isNewNotice(final CallBack<Boolean> callBack) {
        GetBuilder getBuilder = OkHttpUtils.get().url("https://app.example/api/newnotice/");
        getBuilder.headers(NetworkUtils.getHeader()).build().execute(new GsonCallBack<NewNoticeResponse>(NewNoticeResponse.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (callBack != null) {
                    callBack.onError(-1);
                }
            }

            @Override
            public void onResponse(NewNoticeResponse response, int id) {
                if (callBack != null) {
                    if (response != null) {
                        int err = response.getErrcode();
                        if (err == 0) {
                            // Only the has-new flag is passed on; the rest of the response is
                            // dropped.
                            callBack.onSuccess(response.isHas_new());
                        } else {
                            callBack.onError(err);
                        }
                    } else {
                        callBack.onError(-1);
                    }
                }
            }
        });
    }
}
