/*
 * Fetches one year position's details with a GET to the active_show endpoint, with the id placed
 * in the path. The result reaches the CallBack through the same mapping YearModel uses: a
 * transport failure or a null body gives -1, errcode 0 gives onSuccess, and any other errcode is
 * passed on.
 */
package com.jalnenia.dar.garsarel.ui.year.info;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.network.bean.YearPosInfoResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class YearPosInfoModel implements YearPosInfoContract.Model {

    @Override
    public void getInfo(int posId, final CallBack<YearPosInfoResponse> callBack) {
        OkHttpUtils.get()
                .url("https://api.example/most_china/active_show/" + posId + "/")
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<YearPosInfoResponse>(YearPosInfoResponse.class) {

                    // The exception is not forwarded, so every network or parse failure looks the
                    // same to the presenter: -1.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(YearPosInfoResponse response, int id) {
                        // A null callBack is allowed; the response is then parsed and discarded.
                        if (callBack != null) {
                            if (response != null) {
                                int errorCode = response.getErrcode();
                                if (errorCode == 0) {
                                    callBack.onSuccess(response);
                                }
                                else {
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
