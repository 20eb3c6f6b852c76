/*
 * Drives the bind screen. It reads the mobile and the code from the view, rejects bad input
 * locally before any request, and maps the model's callbacks back onto view methods. On a
 * successful bind the returned account is written to UserInfoSP before bindSuccess is called.
 */
package com.jalnenia.dar.garsarel.ui.bind;

import com.jalnenia.dar.garsarel.App;
import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.bean.LoginResponse;
import com.jalnenia.dar.garsarel.utils.MobileUtils;
import com.jalnenia.dar.garsarel.utils.UserInfoSP;

/**
 * Checks the mobile and code like LoginPresenter; a bound account is stored in UserInfoSP like
 * LoginPresenter's WeChat path (mobile, token, avatar, nick name, id).
 */
public class BindMobilePresenter extends BasePresenter<BindMobileContract.View, BindMobileContract.Model> implements BindMobileContract.Presenter {

    @Override
    public BindMobileContract.Model initModel() {
        return new BindMobileModel();
    }

    @Override
    public void requestSmsCode() {
        String mobile = mView.getMobile();
        // An invalid number stops here without a request, and mobileError lets the view show its
        // own message.
        if (!MobileUtils.checkMobile(mobile)) {
            mView.mobileError();
            return;
        }
        mModel.getSmsCode(mobile, new CallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                mView.getSmsCodeSuccess();
            }

            @Override
            public void onError(int code) {
                // errorResponse is asked first; only when it returns false is the generic SMS
                // error shown.
                if (!mView.errorResponse(code)) {
                    mView.getSmsCodeError();
                }
            }
        });
    }

    @Override
    public void bindMobile(String avatar, String nickName, String openId) {
        String mobile = mView.getMobile();
        if (!MobileUtils.checkMobile(mobile)) {
            // Unlike requestSmsCode, this method reports a bad mobile with a toast rather than
            // with mobileError.
            mView.toast("请输入正确的手机号");
            return;
        }
        String code = mView.getSmsCode();
        // A null or empty code is rejected before any request is made.
        if (code == null || code.isEmpty()) {
            mView.toast("请输入验证码");
            return;
        }
        mView.showLoading("正在绑定");
        mModel.bindMobile(mobile, code, avatar, nickName, openId, new CallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                // The loading dialog is closed first on both outcomes.
                mView.closeLoading();
                UserInfoSP userInfoSP = UserInfoSP.getInstance(App.getInstance());
                userInfoSP.setMobile(response.getMobile());
                userInfoSP.setToken(response.getToken());
                userInfoSP.setAvatar(response.getAvatar());
                userInfoSP.setNickName(response.getNick_name());
                userInfoSP.setId(response.getId());
                mView.bindSuccess();
            }

            @Override
            public void onError(int code) {
                mView.closeLoading();
                // A failed bind only goes to errorResponse; its return value is ignored and
                // nothing is stored.
                mView.errorResponse(code);
            }
        });
    }
}
