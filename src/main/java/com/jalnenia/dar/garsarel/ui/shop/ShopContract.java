/*
 * Declares the shop screen's view, model and presenter roles: the presenter's getData drives the
 * model's callback-based getData, whose product list ends up in the view's update.
 */
package com.jalnenia.dar.garsarel.ui.shop;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.Product;

import java.util.List;

public interface ShopContract extends BaseContract {

    interface View extends BaseContract.BaseView {

        void update(List<Product> productList);
    }
    interface Model extends BaseContract.BaseModel {

        void getData(CallBack<List<Product>> callBack);
    }
    interface Presenter extends BaseContract.BasePresenter<View, Model> {

        void getData();
    }
}
