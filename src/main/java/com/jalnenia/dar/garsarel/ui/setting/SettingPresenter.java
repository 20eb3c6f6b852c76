/*
 * Drives the settings screen's avatar and birthday updates. Each shows a loading message, calls
 * SettingModel, and closes loading in both callback branches before notifying the view, with
 * failure codes going to errorResponse.
 */
package com.jalnenia.dar.garsarel.ui.setting;

import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.bean.PostAvatarResponse;

import java.io.File;

public class SettingPresenter extends BasePresenter<SettingContract.View, SettingContract.Model> implements SettingContract.Presenter{
    @Override
    public SettingContract.Model initModel() {
        return new SettingModel();
    }

    @Override
    public void postAvatar(File file) {
        mView.showLoading("正在上传");
        mModel.postAvatar(file, new CallBack<PostAvatarResponse>() {
            @Override
            public void onSuccess(PostAvatarResponse response) {
                mView.closeLoading();
                mView.toast("上传成功");
                // The view receives the URL the server returned in the response, not the local
                // file.
                mView.postAvatarSuccess(response.getAvatar());
            }

            @Override
            public void onError(int code) {
                mView.closeLoading();
                mView.errorResponse(code);
            }
        });
    }

    @Override
    public void postBirthday(final String birthday) {
        mView.showLoading("正在修改");
        mModel.postBirthday(birthday, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                mView.closeLoading();
                // The birthday comes from the method argument, captured as final, because the
                // model's success value is null.
                mView.postBirthdaySuccess(birthday);
            }

            @Override
            public void onError(int code) {
                mView.closeLoading();
                mView.errorResponse(code);
            }
        });
    }
}
