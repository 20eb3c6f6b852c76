/*
 * Defines how the login screen, its presenter and its model talk to each other. The View supplies
 * the input and receives the outcomes, the Presenter reacts to user actions, and the Model runs
 * the requests and reports back through CallBack.
 */
package com.jalnenia.dar.garsarel.ui.login;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.bean.LoginResponse;

public interface LoginContract extends BaseContract{
    interface Presenter extends BasePresenter<View, Model> {
        void checkOpenId(String openId);
        void login();
        void getSmsCode();
    }
    interface Model extends BaseModel {
        /**
         * Only success or failure matters for the code request, so its callback carries an Object.
         */
        void getSmsCode(String mobile, CallBack<Object> callBack);
        void login(String mobile, String sms_code, CallBack<LoginResponse> callBack);
        /**
         * Checks a third-party account id and answers with a LoginResponse.
         */
        void checkOpenId(String openId, CallBack<LoginResponse> callBack);
    }
    interface View extends  BaseView {
        String getMobile();
        String getSmsCode();
        void getSmsCodeSuccess();
        void getSmsCodeError();
        void loginSuccess();
        void bindMobile();
        void mobileError();
    }
}
