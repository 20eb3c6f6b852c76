/*
 * Connects the product screen to ProductModel. getInfo shows a loading indicator, asks the model
 * for the product, and closes the indicator in both callbacks before updating the view. A failure
 * goes to networkError only when the view's errorResponse does not claim the code.
 */
package com.jalnenia.dar.garsarel.ui.produce;

import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.ProductInfo;

public class ProducePresenter extends BasePresenter<ProduceContract.View, ProduceContract.Model> implements ProduceContract.Presenter {
    @Override
    public ProduceContract.Model initModel() {
        return new ProductModel();
    }

    @Override
    public void getInfo(int productId) {
        // The indicator opened here is closed on both the success and error path, so every
        // finished request dismisses it.
        mView.showLoading("正在加载");
        mModel.getInfo(productId, new CallBack<ProductInfo>() {
            @Override
            public void onSuccess(ProductInfo productInfo) {
                mView.closeLoading();
                mView.update(productInfo);
            }

            @Override
            public void onError(int errcode) {
                mView.closeLoading();
                // When errorResponse returns true the code is treated as handled and the error
                // view stays hidden.
                if (!mView.errorResponse(errcode)) {
                    mView.networkError();
                }
            }
        });
    }
}
