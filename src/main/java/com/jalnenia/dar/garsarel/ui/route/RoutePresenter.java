/*
 * Drives the route screen's load: getRoute shows a loading indicator, asks the model for routes,
 * hides the indicator on either outcome and passes a successful list to the view's updateRoute. An
 * error only closes the indicator, and no message is shown.
 */
package com.jalnenia.dar.garsarel.ui.route;

import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.Route;

import java.util.List;

public class RoutePresenter extends BasePresenter<RouteContract.View, RouteContract.Model> implements RouteContract.Presenter {
    @Override
    public RouteContract.Model initModel() {
        return new RouteModel();
    }

    @Override
    public void getRoute() {
        mView.showLoading("正在加载");
        mModel.getRoute(new CallBack<List<Route>>() {
            @Override
            public void onSuccess(List<Route> data) {
                mView.closeLoading();
                mView.updateRoute(data);
            }

            @Override
            public void onError(int code) {
                mView.closeLoading();
            }
        });
    }
}
