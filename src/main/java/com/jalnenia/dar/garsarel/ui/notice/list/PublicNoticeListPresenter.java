/*
 * Connects the notice list view to PublicNoticeListModel. getPublicNoticeList starts the fetch and
 * forwards a successful list straight to the view. On failure the view's errorResponse gets the
 * first chance to handle the code, and the network-error state is shown only when it returns
 * false.
 */
package com.jalnenia.dar.garsarel.ui.notice.list;

import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.PublicNotice;

import java.util.List;

public class PublicNoticeListPresenter extends BasePresenter<PublicNoticeListContract.View, PublicNoticeListContract.Model> implements PublicNoticeListContract.Presenter {

    @Override
    public PublicNoticeListContract.Model initModel() {
        return new PublicNoticeListModel();
    }

    @Override
    public void getPublicNoticeList() {
        mModel.getPublicNoticeList(new CallBack<List<PublicNotice>>() {
            @Override
            public void onSuccess(List<PublicNotice> list) {
                mView.setPublicNotice(list);
            }

            @Override
            public void onError(int errcode) {
                // Codes that errorResponse handles, returning true, skip the network-error view;
                // -1 from the model reaches networkError unless errorResponse claims it.
                if (!mView.errorResponse(errcode)) {
                    mView.networkError();
                }
            }
        });
    }
}
