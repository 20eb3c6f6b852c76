/*
 * Checks the typed feedback, then shows a loading dialog while the model submits it over the
 * network, and sends the outcome back to the view.
 */
package com.jalnenia.dar.garsarel.ui.feedback;

import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.View, FeedbackContract.Model>
        implements FeedbackContract.Presenter {

    @Override
    public FeedbackContract.Model initModel() {
        return new FeedbackModel();
    }

    @Override
    public void submit() {
        String content = mView.getFeedbackContent();
        // Only null or empty text is rejected; text made only of spaces passes and is sent.
        if (content == null || content.length() == 0) {
            mView.toast("请输入您的意见或建议");
            return;
        }
        mView.showLoading("正在提交");
        mModel.submit(content, new CallBack<Object>() {
            @Override
            public void onSuccess(Object object) {
                // Loading is closed on both paths before the view reacts, so the dialog is
                // dismissed whichever way the request ends.
                mView.closeLoading();
                mView.submitSuccess();
            }

            @Override
            public void onError(int errcode) {
                mView.closeLoading();
                // The model's code, -1 or the server's errcode, goes to the view unchanged.
                mView.errorResponse(errcode);
            }
        });
    }
}
