/*
 * Fetches a featured list by an HTTP GET with a content_type query and the shared headers from
 * NetworkUtils, and parses the body with Gson. The result is mapped onto the CallBack: a transport
 * error or a null body gives onError(-1), errcode 0 gives onSuccess, and any other errcode is
 * passed on to onError unchanged.
 */
package com.jalnenia.dar.garsarel.ui.featured;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.network.bean.FeaturedListResponse;
import com.jalnenia.dar.garsarel.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.Call;

public class FeaturedListModel implements FeaturedListContract.Model {
    private static final String TAG = "FeaturedListModel";

    @Override
    public void getFeaturedList(String contentType, final CallBack<FeaturedListResponse> callBack) {
        // contentType is appended as given, so it must already be safe inside a query string. For
        // example, "video" gives "?content_type=video".
        StringBuilder sbUrl = new StringBuilder("https://app.example/most_china/select_content/");
        sbUrl.append("?content_type=")
                .append(contentType);
        GetBuilder builder = OkHttpUtils.get().url(sbUrl.toString());
        builder.headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<FeaturedListResponse>(FeaturedListResponse.class){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A null callback is allowed, and the result is then dropped.
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(FeaturedListResponse response, int id) {
                        if (callBack != null) {
                            // A body that parsed to null is reported with the same -1 code as a
                            // transport failure.
                            if (response == null) {
                                callBack.onError(-1);
                            }else{
                                int code = response.getErrcode();
                                LogUtils.d(TAG, "code = " + code);
                                // Only errcode 0 counts as success. For example, errcode 3 reaches
                                // the caller as onError(3).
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
