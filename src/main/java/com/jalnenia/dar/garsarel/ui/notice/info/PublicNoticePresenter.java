/*
 * Presenter for the system notice screen that connects PublicNoticeModel to the view.
 */
package com.jalnenia.dar.garsarel.ui.notice.info;

import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.SystemNotice;

public class PublicNoticePresenter extends BasePresenter<PublicNoticeContract.View, PublicNoticeContract.Model>
        implements PublicNoticeContract.Presenter {

    @Override
    public PublicNoticeContract.Model initModel() {
        return new PublicNoticeModel();
    }

    @Override
    public void getInfo(int id) {
        // closeLoading runs on both outcomes below, pairing with this showLoading.
        mView.showLoading("正在加载");
        mModel.getInfo(id, new CallBack<SystemNotice>() {
            @Override
            public void onSuccess(SystemNotice systemNotice) {
                mView.closeLoading();
                mView.updateInfo(systemNotice);
            }

            @Override
            public void onError(int code) {
                mView.closeLoading();
                // The view's errorResponse handles the code first, and the error view is shown
                // only if it returns false.
                if (!mView.errorResponse(code)) {
                    mView.networkError();
                }
            }
        });
    }
}
