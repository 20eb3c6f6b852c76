/*
 * Sends the three login requests through OkHttpUtils, with common headers from NetworkUtils, and
 * turns each reply into one CallBack call. All three follow one rule: errcode 0 means success, any
 * other errcode goes to onError unchanged, and a transport failure or a null parsed body becomes
 * onError(-1). No callback is made when callBack is null.
 */
package com.jalnenia.dar.garsarel.ui.login;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.network.bean.BaseResponse;
import com.jalnenia.dar.garsarel.network.bean.LoginResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class LoginModel implements LoginContract.Model {

    @Override
    public void getSmsCode(String mobile, final CallBack<Object> callBack) {
        // Posts the mobile number as a form field to ask the server to send an SMS code.
        OkHttpUtils.post()
            .url("https://app.example/api/getcaptcha/")
            .addParams("mobile", mobile)
            .headers(NetworkUtils.getHeader())
            .build()
            .execute(new GsonCallBack<BaseResponse>(BaseResponse.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (callBack != null) {
                        // Reports -1 for transport or parsing failures, as opposed to error codes
                        // sent by the server.
                        callBack.onError(-1);
                    }

                }

                @Override
                public void onResponse(BaseResponse response, int id) {
                    if (callBack != null) {
                        if (response != null) {
                            int code = response.getErrcode();
                            if (code == 0) {
                                // Success passes null, because the caller only needs to know the
                                // code was sent.
                                callBack.onSuccess(null);
                            } else {
                                // Any errcode other than 0, such as 1, goes to the caller
                                // unchanged.
                                callBack.onError(code);
                            }
                        } else {
                            callBack.onError(-1);
                        }
                    }
                }
            });
    }

    @Override
    public void login(String mobile, String sms_code, final CallBack<LoginResponse> callBack) {
        // Posts the mobile number and the SMS code, using the field name "captcha" for the code.
        OkHttpUtils.post()
            .url("https://app.example/api/captchalogin/")
            .addParams("mobile", mobile)
            .addParams("captcha", sms_code)
            .headers(NetworkUtils.getHeader())
            .build()
            .execute(new GsonCallBack<LoginResponse>(LoginResponse.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (callBack != null) {
                        callBack.onError(-1);
                    }
                }

                @Override
                public void onResponse(LoginResponse response, int i) {
                    if (callBack != null) {
                        if (response != null) {
                            int code = response.getErrcode();
                            if (code == 0) {
                                // On errcode 0 the whole LoginResponse goes to the caller.
                                callBack.onSuccess(response);
                            } else {
                                callBack.onError(code);
                            }
                        } else {
                            callBack.onError(-1);
                        }
                    }
                }

            });
    }

    @Override
    public void checkOpenId(String openId, final CallBack<LoginResponse> callBack) {
        // Sends a GET request with the openId appended directly to the query as uid.
        OkHttpUtils.get()
                .url("https://app.example/api/firstlogin/?uid=" + openId)
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<LoginResponse>(LoginResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures and unparsed replies both become -1.
                        if (callBack != null) callBack.onError(-1);
                    }

                    @Override
                    public void onResponse(LoginResponse response, int i) {
                        if (callBack != null) {
                            if (response != null) {
                                int code = response.getErrcode();
                                if (code == 0) {
                                    // errcode 0 passes the full LoginResponse on; any other code
                                    // goes to the caller unchanged.
                                    callBack.onSuccess(response);
                                } else {
                                    callBack.onError(code);
                                }
                            } else {
                                callBack.onError(-1);
                            }
                        }
                    }
                });
    }
}
