/*
 * Drives the collect screen: it asks CollectModel for the list or for a deletion and forwards each
 * outcome to the view. The list load is wrapped in a loading indicator.
 */
package com.jalnenia.dar.garsarel.ui.collect;

import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.bean.CollectListResponse;

public class CollectPresenter extends BasePresenter<CollectContract.View,CollectContract.Model>implements CollectContract.Presenter {
    @Override
    public CollectContract.Model initModel() {
        return new CollectModel();
    }

    @Override
    public void getCollects() {
        // Each callback branch below closes this indicator again before updating the view.
        mView.showLoading("正在加载");
        mModel.getCollects(new CallBack<CollectListResponse>() {
            @Override
            public void onSuccess(CollectListResponse response) {
                mView.closeLoading();
                mView.updateCollects(response.getData());
                String next = response.getNext();
                // A null or empty next link means there are no more pages, and the view learns
                // this through notNext.
                if (next == null || next.isEmpty()){
                    mView.notNext();
                }
            }

            @Override
            public void onError(int errCode) {
                mView.closeLoading();
                // If errorResponse handles the code itself, the generic error view is not shown.
                if (mView.errorResponse(errCode)) return;
                mView.collectsError();
            }
        });
    }

    @Override
    public void deleteCollect(int cid) {
        mModel.deleteCollect(cid, new CallBack<Integer>() {
            @Override
            public void onSuccess(Integer cid) {
                mView.toast("删除成功");
                mView.deleteSuccess(cid);
            }

            @Override
            public void onError(int errCode) {
                // A failed delete leaves the list unchanged; only errorResponse is told about it.
                mView.errorResponse(errCode);
            }
        });
    }
}
