/*
 * Runs the detail screen's load. It shows a loading indicator and asks YearPosInfoModel for the
 * position. It closes the indicator on both outcomes, then shows either the data or an error.
 */
package com.jalnenia.dar.garsarel.ui.year.info;

import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.bean.YearPosInfoResponse;

public class YearPosInfoPresenter extends BasePresenter<YearPosInfoContract.View, YearPosInfoContract.Model>
        implements YearPosInfoContract.Presenter {

    @Override
    public YearPosInfoContract.Model initModel() {
        return new YearPosInfoModel();
    }

    @Override
    public void getInfo(int posId) {
        mView.showLoading("正在加载");
        mModel.getInfo(posId, new CallBack<YearPosInfoResponse>() {
            @Override
            public void onSuccess(YearPosInfoResponse response) {
                mView.closeLoading();
                mView.setInfo(response);
            }

            @Override
            public void onError(int errorCode) {
                mView.closeLoading();
                // networkError, which brings up the reload view, is called only when errorResponse
                // returns false for the code.
                if (!mView.errorResponse(errorCode)) {
                    mView.networkError();
                }
            }
        });
    }
}
