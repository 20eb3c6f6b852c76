/*
 * Fetches the notice list with a GET request and reports the result to a CallBack. The body is
 * parsed by GsonCallBack into a PublicNoticeListResponse. An errcode of 0 passes the results list
 * to onSuccess. Any other errcode, a null response or a transport error goes to onError, with -1
 * standing for the last two cases.
 */
package com.jalnenia.dar.garsarel.ui.notice.list;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.PublicNotice;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.network.bean.PublicNoticeListResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

public class PublicNoticeListModel implements PublicNoticeListContract.Model {
    @Override
    public void getPublicNoticeList(final CallBack<List<PublicNotice>> callBack) {
        OkHttpUtils
                .get()
                .url("https://service.example/most_china/scrollbar/")
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<PublicNoticeListResponse>(PublicNoticeListResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport or parse failure carries no server code, so -1 is reported;
                        // a null callback silently drops the result.
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(PublicNoticeListResponse response, int id) {
                        if (callBack != null) {
                            if (response != null) {
                                int errcode = response.getErrcode();
                                // Only errcode 0 counts as success; the results are passed on as
                                // returned, so they may be null or empty, which the view handles.
                                if (errcode == 0) {
                                    callBack.onSuccess(response.getResults());
                                } else {
                                    callBack.onError(errcode);
                                }
                            } else {
                                // A missing body is reported with the same -1 used for transport
                                // failures.
                                callBack.onError(-1);
                            }
                        }
                    }
                });
    }
}
