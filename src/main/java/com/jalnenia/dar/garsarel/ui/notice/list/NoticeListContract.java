/*
 * Declares the roles for the notice list screen: the presenter fetches through Model.getNoticeList
 * and reports to the view with setNoticeList or noticeListError.
 */
package com.jalnenia.dar.garsarel.ui.notice.list;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.Notice;

import java.util.List;

public interface NoticeListContract extends BaseContract{
    interface Model extends BaseModel {
        void getNoticeList(CallBack<List<Notice>> callBack);
    }

    interface View extends BaseView {
        void setNoticeList(List<Notice> noticeList);

        void noticeListError();
    }

    interface Presenter extends BasePresenter<View, Model> {
        void getNoticeList();

        void refreshNotice(int id);

        void getNextNoticeList();
    }
}
