/*
 * Connects the shop view to ShopModel: getData asks the model for products, and its callback
 * forwards the list to the view's update or the error code to the view's errorResponse.
 */
package com.jalnenia.dar.garsarel.ui.shop;

import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.Product;

import java.util.List;

public class ShopPresenter extends BasePresenter<ShopContract.View, ShopContract.Model> implements ShopContract.Presenter{

    @Override
    public ShopContract.Model initModel() {
        return new ShopModel();
    }

    @Override
    public void getData() {
        mModel.getData(new CallBack<List<Product>>() {
            @Override
            public void onSuccess(List<Product> response) {
                mView.update(response);
            }

            @Override
            public void onError(int responseCode) {
                mView.errorResponse(responseCode);
            }
        });
    }
}
