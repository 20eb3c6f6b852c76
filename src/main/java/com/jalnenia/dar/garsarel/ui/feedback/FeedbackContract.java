/*
 * Feedback MVP contract: the view supplies the text and receives success, the presenter starts
 * submission, and the model sends the text and reports through a CallBack.
 */
package com.jalnenia.dar.garsarel.ui.feedback;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;

public interface FeedbackContract extends BaseContract {

    interface Model extends BaseModel {
        void submit(String content, CallBack<Object> callBack);
    }

    interface View extends BaseView {
        String getFeedbackContent();
        void submitSuccess();
    }

    interface Presenter extends BasePresenter<View, Model> {
        void submit();
    }
}
