/*
 * Presenter for the notice list that passes the model's list straight to the view.
 */
package com.jalnenia.dar.garsarel.ui.notice.list;

import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.Notice;

import java.util.List;

public class NoticeListPresenter extends BasePresenter<NoticeListContract.View, NoticeListContract.Model>
        implements NoticeListContract.Presenter {
    @Override
    public void getNoticeList() {
        // Unlike the detail presenters, this request shows no loading indicator and closes none.
        mModel.getNoticeList(new CallBack<List<Notice>>() {
            @Override
            public void onSuccess(List<Notice> data) {
                mView.setNoticeList(data);
            }

            @Override
            public void onError(int code) {
                // errorResponse handles the code first, and the list's error view appears only if
                // it returns false.
                if (!mView.errorResponse(code)) {
                    mView.noticeListError();
                }
            }
        });
    }

    @Override
    public NoticeListContract.Model initModel() {
        return new NoticeListModel();
    }

    @Override
    public void refreshNotice(int id) {

    }

    @Override
    public void getNextNoticeList() {

    }
}
