/*
 * Drives phone-number login: it reads the mobile number and SMS code from the view, validates them
 * locally, stores the number in UserInfoSP and then calls the model. The CallBack answers are
 * reported back to mView. A separate entry, checkOpenId, logs in by an open id. When the response
 * carries a mobile number, checkOpenId saves the full profile; when it does not, it asks the view
 * to bind a number. Each showLoading is paired with closeLoading in both the success and the error
 * branch.
 */
package com.jalnenia.dar.garsarel.ui.login;

import com.jalnenia.dar.garsarel.App;
import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.bean.LoginResponse;
import com.jalnenia.dar.garsarel.utils.LogUtils;
import com.jalnenia.dar.garsarel.utils.MobileUtils;
import com.jalnenia.dar.garsarel.utils.UserInfoSP;

public class LoginPresenter extends BasePresenter<LoginContract.View, LoginContract.Model> implements LoginContract
        .Presenter {
    private static final String TAG = "LoginPresenter";

    @Override
    public LoginContract.Model initModel() {
        return new LoginModel();
    }

    @Override
    public void getSmsCode() {
        String mobile = mView.getMobile();
        // An invalid number stops here with mobileError, before anything is saved or sent.
        if (!MobileUtils.checkMobile(mobile)) {
            mView.mobileError();
            return;
        }
        LogUtils.d(TAG, mobile);
        // The number is saved before the request, so it stays stored even if the SMS request later
        // fails.
        UserInfoSP.getInstance(App.getInstance()).setMobile(mobile);
        mModel.getSmsCode(mobile, new CallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                mView.getSmsCodeSuccess();
            }

            @Override
            public void onError(int code) {
                // errorResponse returning true means the view handled this code itself; only
                // otherwise is the generic SMS error shown.
                if (!mView.errorResponse(code)) {
                    mView.getSmsCodeError();
                }
            }
        });
    }

    @Override
    public void login() {
        String mobile = mView.getMobile();
        if (!MobileUtils.checkMobile(mobile)) {
            mView.toast("请输入正确的手机号");
            return;
        }
        UserInfoSP.getInstance(App.getInstance()).setMobile(mobile);
        String code = mView.getSmsCode();
        // Null and empty codes are both rejected without a network call; any non-empty code is
        // sent as is.
        if (code == null || code.isEmpty()) {
            mView.toast("请输入验证码");
            return;

        }
        mView.showLoading("正在登陆");
        mModel.login(mobile, code, new CallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                // Loading is closed first on both outcomes, so the dialog opened above never
                // outlives the request.
                mView.closeLoading();
                UserInfoSP userInfoSP = UserInfoSP.getInstance(App.getInstance());
                userInfoSP.setToken(response.getToken());
                userInfoSP.setId(response.getId());
                mView.loginSuccess();
            }

            @Override
            public void onError(int code) {
                mView.closeLoading();
                mView.errorResponse(code);
            }
        });
    }

    @Override
    public void checkOpenId(String openId) {
        mView.showLoading("正在登陆");
        mModel.checkOpenId(openId, new CallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                mView.closeLoading();
                String mobile = response.getMobile();
                // A null or empty mobile means the open id has no linked number yet, so nothing is
                // stored and the view is sent to bind one.
                if (mobile == null || mobile.isEmpty()) {
                    mView.bindMobile();
                } else {
                    UserInfoSP userInfoSP = UserInfoSP.getInstance(App.getInstance());
                    userInfoSP.setMobile(mobile);
                    userInfoSP.setToken(response.getToken());
                    userInfoSP.setAvatar(response.getAvatar());
                    userInfoSP.setNickName(response.getNick_name());
                    userInfoSP.setId(response.getId());
                    mView.loginSuccess();
                }
            }

            @Override
            public void onError(int code) {
                mView.closeLoading();
                mView.errorResponse(code);
            }
        });
    }

}
