/*
 * Declares the notice detail roles. The model fetches a notice and posts replies through
 * callbacks, and the view receives the loaded notice, a send confirmation or a network error.
 */
package com.jalnenia.dar.garsarel.ui.notice.info;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.bean.NoticeInfoResponse;

public interface NoticeContract extends BaseContract {
    interface View extends BaseView {
        void setNotice(NoticeInfoResponse response);

        void sendCommentSuccess();

        void networkError();
    }

    interface Model extends BaseModel {
        void getNotice(int id, CallBack<NoticeInfoResponse> callBack);

        void sendComment(int id, String comment, int parentId, CallBack<Object> callBack);

        /**
         * Takes no callback, so callers get no result from it.
         */
        void updateNotice(int id);
    }

    interface Presenter extends BasePresenter<View, Model> {
        void getNotice(int id);

        void sendComment(int id, String comment, int parentId);

        void updateNotice(int id);
    }
}
