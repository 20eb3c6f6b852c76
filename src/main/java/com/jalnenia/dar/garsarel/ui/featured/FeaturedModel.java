/*
 * Fetches one featured item by id with an HTTP GET and the shared headers, and parses the body
 * straight into Featured with Gson. The result is mapped onto the CallBack: a transport error or a
 * null body gives onError(-1), errcode 0 gives onSuccess with the item, and any other errcode goes
 * to onError unchanged.
 */
package com.jalnenia.dar.garsarel.ui.featured;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.Featured;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.Call;

public class FeaturedModel implements FeaturedContract.Model {
    @Override
    public void getFeaturedInfo(int featuredId, final CallBack<Featured> callBack) {
        StringBuilder sbUrl = new StringBuilder("https://app.example/most_china/select_content/");
        // The id is a path segment with a trailing slash. For example, id 42 gives
        // ".../select_content/42/".
        sbUrl.append(featuredId)
                .append("/");
        GetBuilder builder = OkHttpUtils.get().url(sbUrl.toString());
        builder.headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<Featured>(Featured.class){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A null callback is allowed, and the result is then dropped.
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(Featured response, int id) {
                        if (callBack != null) {
                            if (response == null) {
                                callBack.onError(-1);
                            }else{
                                // The body is the item itself, so the status code is read from the
                                // Featured bean.
                                int code = response.getErrcode();
                                if (code == 0) {
                                    callBack.onSuccess(response);
                                }else{
                                    callBack.onError(code);
                                }
                            }
                        }
                    }
                });
    }
}
