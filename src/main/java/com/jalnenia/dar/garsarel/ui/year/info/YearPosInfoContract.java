/*
 * MVP contract for the position detail screen: the presenter fetches by id, the model reports a
 * YearPosInfoResponse through CallBack, and the view either shows it or shows a network error.
 */
package com.jalnenia.dar.garsarel.ui.year.info;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.bean.YearPosInfoResponse;

public interface YearPosInfoContract extends BaseContract{

    interface Presenter extends BaseContract.BasePresenter<View, Model> {
        void getInfo(int posId);
    }

    interface Model extends BaseContract.BaseModel {
        void getInfo(int posId, CallBack<YearPosInfoResponse> callBack);
    }

    interface View extends BaseContract.BaseView {
        void setInfo(YearPosInfoResponse info);
        void networkError();
    }
}
