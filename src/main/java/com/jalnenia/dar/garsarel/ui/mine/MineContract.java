/*
 * Defines the view, model and presenter roles for the profile screen: the presenter asks the model
 * for user info and a new-notice flag, and each result comes back through a CallBack.
 */
package com.jalnenia.dar.garsarel.ui.mine;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.UserInfo;

public interface MineContract extends BaseContract {
    interface View extends BaseView {
        void setUserInfo(UserInfo userInfo);

        void hasNewNotice();

        void noNewNotice();
    }

    interface Model extends BaseModel {
        void getUserInfo(CallBack<UserInfo> callBack);

        void isNewNotice(CallBack<Boolean> callBack);
    }

    interface Presenter extends BasePresenter<View, Model> {
        void getUserInfo();

        void isNewNotice();
    }
}
