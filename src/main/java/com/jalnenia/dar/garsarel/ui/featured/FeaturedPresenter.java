/*
 * Drives the single-item screen. It shows loading, asks FeaturedModel for the id, then closes
 * loading and either passes the item to update() or, for an error code the base view does not
 * handle, calls networkError().
 */
package com.jalnenia.dar.garsarel.ui.featured;

import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.Featured;

public class FeaturedPresenter extends BasePresenter<FeaturedContract.View, FeaturedContract.Model>
        implements FeaturedContract.Presenter{

    @Override
    public FeaturedContract.Model initModel() {
        return new FeaturedModel();
    }

    @Override
    public void getFeaturedInfo(int featuredId) {
        mView.showLoading("正在加载");
        mModel.getFeaturedInfo(featuredId, new CallBack<Featured>(){
            @Override
            public void onSuccess(Featured response) {
                mView.closeLoading();
                mView.update(response);
            }

            @Override
            public void onError(int resultCode) {
                mView.closeLoading();
                // errorResponse returning true means the code was handled, so networkError is
                // skipped.
                boolean ret = mView.errorResponse(resultCode);
                if (!ret) {
                    mView.networkError();
                }
            }
        });
    }

}
