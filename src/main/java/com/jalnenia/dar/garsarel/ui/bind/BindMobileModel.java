/*
 * Adds the bind request to the inherited SMS-code request. GsonCallBack parses the reply into a
 * LoginResponse, and the caller's callback receives it as one onSuccess or one onError.
 */
package com.jalnenia.dar.garsarel.ui.bind;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.network.bean.LoginResponse;
import com.jalnenia.dar.garsarel.ui.login.LoginModel;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * The SMS code comes from LoginModel's api/getcaptcha/ call. The bind is the code login
 * (api/captchalogin/) with the WeChat identity added: the openid as "uid", the avatar and the
 * nick name.
 */
public class BindMobileModel extends LoginModel implements BindMobileContract.Model {

    @Override
    public void bindMobile(String mobile, String smsCode, String avatar, String nickName, String openId, final CallBack<LoginResponse> callBack) {
        OkHttpUtils.post()
            .url("https://app.example/api/captchalogin/")
            .addParams("mobile", mobile)
            .addParams("captcha", smsCode)
            .addParams("uid", openId)
            .addParams("avatar", avatar == null ? "" : avatar)
            .addParams("nick_name", nickName == null ? "" : nickName)
            .headers(NetworkUtils.getHeader())
            .build()
            .execute(new GsonCallBack<LoginResponse>(LoginResponse.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A transport failure reaches the callback as -1, the same code used below
                    // when the parsed reply is null.
                    if (callBack != null) {
                        callBack.onError(-1);
                    }
                }

                @Override
                public void onResponse(LoginResponse response, int i) {
                    // With a null callback the request is still sent, but its result is dropped.
                    if (callBack != null) {
                        if (response != null) {
                            int code = response.getErrcode();
                            // Only errcode 0 counts as success. Any other server code, such as
                            // 1007, is passed through unchanged for the presenter to handle.
                            if (code == 0) {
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
