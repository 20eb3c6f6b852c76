/*
 * Shows a loading indicator and requests the list from FeaturedListModel. On success it stores the
 * next-page link, pushes the items to the view and calls noNext when the link is null or empty. On
 * error it first lets the base view's errorResponse handle the code and shows networkError only
 * when that returns false. Loading is closed on both paths.
 */
package com.jalnenia.dar.garsarel.ui.featured;

import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.bean.FeaturedListResponse;
import com.jalnenia.dar.garsarel.utils.LogUtils;

public class FeaturedListPresenter extends BasePresenter<FeaturedListContract.View, FeaturedListContract.Model>
        implements FeaturedListContract.Presenter {
    private static final String TAG = "FeaturedListPresenter";
    /**
     * Next-page link from the latest successful response. Null or empty means it was the last
     * page.
     */
    private String nextUrl;

    @Override
    public FeaturedListContract.Model initModel() {
        return new FeaturedListModel();
    }

    @Override
    public void getFeaturedList(String contentType) {
        mView.showLoading("正在加载");
        mModel.getFeaturedList(contentType, new CallBack<FeaturedListResponse>(){
            @Override
            public void onSuccess(FeaturedListResponse response) {
                LogUtils.d(TAG, "onSuccess()");
                mView.closeLoading();
                nextUrl = response.getNext();
                // The view gets the data before noNext, so the last page is still shown.
                mView.updateFeaturedList(response.getData());
                if (nextUrl == null || nextUrl.isEmpty()) {
                    mView.noNext();
                }
            }

            @Override
            public void onError(int resultCode) {
                mView.closeLoading();
                // True means the base view handled the code itself, so the generic network error
                // is skipped.
                boolean ret = mView.errorResponse(resultCode);
                if (!ret) {
                    mView.networkError();
                }
            }
        });
    }


}
