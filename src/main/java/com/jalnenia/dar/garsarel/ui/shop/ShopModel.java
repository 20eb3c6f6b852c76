/*
 * Fetches the product list with an HTTP GET carrying the headers from NetworkUtils, parses the
 * body into ProductListResponse and reports the outcome to the given callback. The result arrives
 * asynchronously, from the OkHttpUtils callback rather than from getData itself.
 */
package com.jalnenia.dar.garsarel.ui.shop;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.Product;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.network.bean.ProductListResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

public class ShopModel implements ShopContract.Model{

    @Override
    public void getData(final CallBack<List<Product>> callBack) {
        OkHttpUtils.get().url("https://shop-api.example/most_china/product/")
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<ProductListResponse>(ProductListResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // With a null callback the request still runs, but its outcome is dropped.
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(ProductListResponse response, int id) {
                        if (callBack != null) {
                            if (response != null) {
                                // errcode 0 is success and delivers the results list. Any other
                                // code is passed through unchanged. A transport failure and a null
                                // parsed response both report -1, so the caller cannot tell those
                                // two apart.
                                int errorCode = response.getErrcode();
                                if (errorCode == 0) {
                                    callBack.onSuccess(response.getResults());
                                } else {
                                    callBack.onError(errorCode);
                                }
                            } else {
                                callBack.onError(-1);
                            }
                        }
                    }
                });
    }
}
