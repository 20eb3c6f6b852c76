/*
 * Performs the settings screen's two server requests with OkHttpUtils, each carrying NetworkUtils
 * headers. An avatar is sent as a multipart file part, and its parsed PostAvatarResponse is
 * returned whole. A birthday goes as a form field to the same member-edit endpoint used by
 * EditUserInfoModel.postMember and returns nothing. In both, a failed request or unparsed body
 * gives -1, errcode 0 gives success, and any other errcode is forwarded.
 */
package com.jalnenia.dar.garsarel.ui.setting;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.network.bean.BaseResponse;
import com.jalnenia.dar.garsarel.network.bean.PostAvatarResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import okhttp3.Call;

public class SettingModel implements SettingContract.Model{
    @Override
    public void postAvatar(File upLoadFile, final CallBack<PostAvatarResponse> callBack) {
        OkHttpUtils.post()
                .url("https://app.example/api/usereditavatar/")
                .addFile("avatar", "image.jpg", upLoadFile)
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<PostAvatarResponse>(PostAvatarResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Without a callBack the outcome is discarded.
                        if (callBack != null)
                        callBack.onError(-1);
                    }

                    @Override
                    public void onResponse(PostAvatarResponse response, int id) {
                        if (callBack != null) {
                            if (response != null) {
                                int code = response.getErrcode();
                                if (code == 0) {
                                    // The whole response is passed on so the presenter can read
                                    // the new avatar URL from it.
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
    public void postBirthday(final String birthday, final CallBack<String> callBack) {
        OkHttpUtils.post()
                .url("https://app.example/api/memberedit/")
                .addParams("birthday", birthday)
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<BaseResponse>(BaseResponse.class) {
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
                                    // Success carries null, so SettingPresenter reuses the
                                    // birthday it sent.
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
