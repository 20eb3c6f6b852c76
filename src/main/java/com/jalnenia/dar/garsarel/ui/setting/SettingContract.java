/*
 * Declares the roles for the settings screen's two server edits, avatar upload and birthday
 * change. Each goes from view to presenter to model with a CallBack and ends in a view success
 * method.
 */
package com.jalnenia.dar.garsarel.ui.setting;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.bean.PostAvatarResponse;

import java.io.File;

public interface SettingContract extends BaseContract {

    interface Model extends BaseModel{
        void postAvatar(File upLoadFile, final CallBack<PostAvatarResponse> callBack);
        void postBirthday(String birthday, final CallBack<String> callBack);
    }

    interface View extends BaseView{
        void postAvatarSuccess(String url);
        void postBirthdaySuccess(String birthday);
    }

    interface Presenter extends BasePresenter<View, Model>{
        void postAvatar(File file);
        void postBirthday(String birthday);
    }
}
