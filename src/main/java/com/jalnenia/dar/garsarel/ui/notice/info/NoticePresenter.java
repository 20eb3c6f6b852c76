/*
 * Presenter for the notice detail screen: it forwards the view's requests to NoticeModel and turns
 * the model's callbacks into view updates.
 */
package com.jalnenia.dar.garsarel.ui.notice.info;

import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.bean.NoticeInfoResponse;

public class NoticePresenter extends BasePresenter<NoticeContract.View, NoticeContract.Model>
        implements NoticeContract.Presenter {
    @Override
    public NoticeContract.Model initModel() {
        return new NoticeModel();
    }

    @Override
    public void getNotice(int id) {
        // The loading indicator is closed on both the success path and the error path, so each
        // load started here ends with closeLoading.
        mView.showLoading("正在加载");
        mModel.getNotice(id, new CallBack<NoticeInfoResponse>() {
            @Override
            public void onSuccess(NoticeInfoResponse response) {
                mView.closeLoading();
                mView.setNotice(response);
            }

            @Override
            public void onError(int code) {
                mView.closeLoading();
                // errorResponse gets the first chance to handle the code, and the generic network
                // error is shown only when it returns false.
                if (!mView.errorResponse(code)) {
                    mView.networkError();
                }
            }
        });
    }

    @Override
    public void sendComment(int id, String content, int postId) {
        // No loading indicator is shown while sending, and a failure goes only to errorResponse,
        // whose return value is ignored here.
        mModel.sendComment(id, content, postId, new CallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                mView.sendCommentSuccess();
            }

            @Override
            public void onError(int code) {
                mView.errorResponse(code);
            }
        });
    }

    @Override
    public void updateNotice(int id) {
        mModel.updateNotice(id);
    }
}
