/*
 * Declares the view, model and presenter roles for the system notice screen: the presenter calls
 * Model.getInfo and reports to the view through updateInfo or networkError.
 */
package com.jalnenia.dar.garsarel.ui.notice.info;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.SystemNotice;

public interface PublicNoticeContract extends BaseContract {

    interface View extends BaseView {
        void updateInfo(SystemNotice systemNotice);

        void networkError();
    }

    interface Model extends BaseModel {
        void getInfo(int id, CallBack<SystemNotice> callBack);
    }

    interface Presenter extends BasePresenter<View, Model> {
        public void getInfo(int id);
    }

}
