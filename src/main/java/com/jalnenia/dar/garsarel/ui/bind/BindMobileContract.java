package com.jalnenia.dar.garsarel.ui.bind;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.bean.LoginResponse;

/**
 * Binding a mobile to a WeChat account that the server does not know yet: an SMS code for the
 * mobile, then a login with that code carrying the WeChat identity.
 */
public interface BindMobileContract extends BaseContract {
    interface Presenter extends BasePresenter<View, Model> {
        void requestSmsCode();
        void bindMobile(String avatar, String nickName, String openId);
    }
    interface Model extends BaseModel {
        void getSmsCode(String mobile, CallBack<Object> callBack);
        void bindMobile(String mobile, String smsCode, String avatar, String nickName, String openId, CallBack<LoginResponse> callBack);
    }
    interface View extends BaseView {
        String getMobile();
        String getSmsCode();
        void getSmsCodeSuccess();
        void getSmsCodeError();
        void bindSuccess();
        void mobileError();
    }
}
