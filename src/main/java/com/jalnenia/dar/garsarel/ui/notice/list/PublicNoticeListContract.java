/*
 * Defines the view, presenter and model roles for the notice list: the presenter asks the model
 * for the list through a callback and hands the result or the failure to the view.
 */
package com.jalnenia.dar.garsarel.ui.notice.list;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.PublicNotice;

import java.util.List;

public interface PublicNoticeListContract extends BaseContract {

    interface View extends BaseContract.BaseView {
        /**
         * Receives the fetched list, which may be null or empty.
         */
        void setPublicNotice(List<PublicNotice> list);
        /**
         * Called when a failure is not handled by the base view's errorResponse.
         */
        void networkError();
    }

    interface Presenter extends BasePresenter<View, Model> {
        void getPublicNoticeList();
    }

    interface Model extends BaseModel {
        void getPublicNoticeList(CallBack<List<PublicNotice>> callBack);
    }
}
