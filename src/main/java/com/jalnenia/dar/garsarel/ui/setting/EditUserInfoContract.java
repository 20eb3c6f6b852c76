/*
 * Declares the view, model and presenter roles for the profile-field edit screen: the presenter
 * pulls the type and text from the view, sends them through the model and reports back through a
 * per-field success method.
 */
package com.jalnenia.dar.garsarel.ui.setting;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;

public interface EditUserInfoContract extends BaseContract {

    interface Model extends BaseModel{
        /**
         * 保存昵称
         * @param nickName 昵称
         * @param callBack 回调
         */
        void postNickName(String nickName, CallBack<String> callBack);

        /**
         * 保存个人中心某项参数，修改掉哪项传递到哪项，其他项传空字符串
         * @param idCard 身份证号，为null时不保存
         * @param address 通讯地址，为null时不保存
         * @param callBack 回调
         */
        void postMember(String idCard, String address, CallBack<String> callBack);
    }

    interface View extends BaseView{
        /**
         * Returns the raw field text; the presenter trims and checks it.
         */
        String getEdit();

        void editNickNameSuccess(String nickName);

        int getType();

        void editAddressSuccess(String address);

        void editIdCardSuccess(String idCard);
    }

    interface Presenter extends BasePresenter<View, Model>{
        void post();
    }
}
