/*
 * Fetches one product's details with a GET request built from the product id and reports to a
 * CallBack. GsonCallBack parses the body into ProductInfo, which carries both the errcode and the
 * content. An errcode of 0 passes the whole object to onSuccess. Other codes, a null body or a
 * transport failure go to onError, with -1 for the last two.
 */
package com.jalnenia.dar.garsarel.ui.produce;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.ProductInfo;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class ProductModel implements ProduceContract.Model {

    @Override
    public void getInfo(int productId, final CallBack<ProductInfo> callback) {
        // The id is a path segment, so product 12 is requested at .../product/12/ with a trailing
        // slash.
        String url = "https://service.example/most_china/product/" + productId + "/";
        OkHttpUtils
                .get()
                .url(url)
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<ProductInfo>(ProductInfo.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport or parse failures have no server code, so -1 is reported; with
                        // a null callback the result is dropped.
                        if (callback != null) {
                            callback.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(ProductInfo response, int id) {
                        if (callback != null) {
                            if (response != null) {
                                int errcode = response.getErrcode();
                                // Success passes the parsed object itself, not a nested field,
                                // unlike the notice list model.
                                if (errcode == 0) {
                                    callback.onSuccess(response);
                                } else {
                                    callback.onError(errcode);
                                }
                            } else {
                                // A null body is reported with the same -1 as a transport failure.
                                callback.onError(-1);
                            }
                        }
                    }
                });
    }
}
