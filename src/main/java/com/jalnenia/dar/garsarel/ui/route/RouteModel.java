/*
 * Fetches routes with a GET request through OkHttpUtils, sending the headers from NetworkUtils and
 * parsing the body into a RouteResponse with Gson. The outcome goes to the callback: the line list
 * when errcode is 0, the errcode otherwise, and -1 on a transport failure or a null response.
 */
package com.jalnenia.dar.garsarel.ui.route;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.Route;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.network.bean.RouteResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

public class RouteModel implements RouteContract.Model {
    @Override
    public void getRoute(final CallBack<List<Route>> callBack) {
        OkHttpUtils.get()
                .url("https://api.example/most_china/linestring/")
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<RouteResponse>(RouteResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // A null callback is tolerated here; -1 marks failures that carry no
                        // server code.
                        if (callBack != null)
                            callBack.onError(-1);
                    }

                    @Override
                    public void onResponse(RouteResponse response, int id) {
                        if (callBack == null)
                            return;
                        if (response != null) {
                            int code = response.getErrcode();
                            // Only errcode 0 counts as success. For example, a response with
                            // errcode 5 is reported as onError(5).
                            if (code == 0)
                                callBack.onSuccess(response.getLine());
                            else
                                callBack.onError(code);
                        } else
                            callBack.onError(-1);
                    }
                });
    }
}
