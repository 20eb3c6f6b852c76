/*
 * Defines the view, presenter and model roles for the product detail screen: the presenter
 * requests a product by id and hands the result or failure to the view.
 */
package com.jalnenia.dar.garsarel.ui.produce;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.ProductInfo;

public interface ProduceContract extends BaseContract {
    interface View extends BaseContract.BaseView {
        void update(ProductInfo productInfo);
        void networkError();
    }

    interface Presenter extends BasePresenter<View, Model> {
        /**
         * The id is passed through unchanged to the model.
         */
        void getInfo(int productId);
    }

    interface Model extends BaseModel {
        /**
         * The callback gets the whole ProductInfo on success, or an error code.
         */
        void getInfo(int productId, CallBack<ProductInfo> callback);
    }
}
