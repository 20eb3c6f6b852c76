/*
 * Sends profile edits to the server as OkHttpUtils form posts carrying NetworkUtils headers, and
 * maps each reply onto the CallBack. Both methods share one outcome rule: a failed request or a
 * missing parsed body reports -1, errcode 0 reports success, and any other errcode goes to onError
 * unchanged. When callBack is null the result is dropped.
 */
package com.jalnenia.dar.garsarel.ui.setting;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.network.bean.BaseResponse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.Call;

public class EditUserInfoModel implements EditUserInfoContract.Model {
    @Override
    public void postNickName(final String nickName, final CallBack<String> callBack) {
        OkHttpUtils.post()
                .url("https://app.example/api/usereditname/")
                .addParams("nick_name", nickName)
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures report -1, the same code as a reply that could not be
                        // parsed.
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if (callBack != null) {
                            if (response != null) {
                                int code = response.getErrcode();
                                if (code == 0) {
                                    // Success echoes back the nickname that was sent, not a value
                                    // taken from the reply.
                                    callBack.onSuccess(nickName);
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
    public void postMember(final String idCard, final String address, final CallBack<String> callBack) {
        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.url("https://app.example/api/memberedit/");
        // A null argument leaves its form field out entirely, while an empty string is still sent
        // as a field with no value. The presenter passes "" for the field it is not editing.
        if (idCard != null) {
            formBuilder.addParams("id_card", idCard);
        }
        if (address != null) {
            formBuilder.addParams("address", address);
        }
        formBuilder.headers(NetworkUtils.getHeader()).build().execute(new GsonCallBack<BaseResponse>(BaseResponse.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (callBack != null) {
                    callBack.onError(-1);
                }
            }

            @Override
            public void onResponse(BaseResponse response, int id) {
                if (callBack != null) {
                    if (response != null) {
                        int code = response.getErrcode();
                        if (code == 0) {
                            // No value comes back on success, so callers must keep their own copy
                            // of what they sent.
                            callBack.onSuccess(null);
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
