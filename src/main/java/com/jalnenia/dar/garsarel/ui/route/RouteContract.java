/*
 * Declares the three roles of the route screen: the model fetches routes into a callback, the
 * presenter starts that fetch, and the view receives the resulting list.
 */
package com.jalnenia.dar.garsarel.ui.route;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.Route;

import java.util.List;

public interface RouteContract extends BaseContract {
    interface Model extends BaseContract.BaseModel {
        void getRoute(CallBack<List<Route>> callBack);
    }

    interface View extends BaseContract.BaseView {
        void updateRoute(List<Route> data);
    }

    interface Presenter extends BaseContract.BasePresenter<View, Model> {
        void getRoute();
    }
}
