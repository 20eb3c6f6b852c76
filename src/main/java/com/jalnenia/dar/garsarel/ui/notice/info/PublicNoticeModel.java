/*
 * Loads one system notice by id and reports it through a CallBack. The id goes into the path with
 * a trailing slash, so id 5 requests .../most_china/notice/5/.
 */
package com.jalnenia.dar.garsarel.ui.notice.info;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.SystemNotice;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class PublicNoticeModel implements PublicNoticeContract.Model {

    @Override
    public void getInfo(int id, final CallBack<SystemNotice> callBack) {
        OkHttpUtils.get()
                .url("https://api.example/most_china/notice/" + id + "/")
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<SystemNotice>(SystemNotice.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // With a null callBack the result is discarded.
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(SystemNotice response, int id) {
                        if (callBack != null) {
                            // A null parsed body maps to -1, as a transport failure does. A
                            // nonzero errcode is passed through as is, and only errcode 0 hands
                            // the SystemNotice itself to onSuccess, since that one object carries
                            // both the errcode and the content.
                            if (response != null) {
                                int errCode = response.getErrcode();
                                if (errCode == 0) {
                                    callBack.onSuccess(response);
                                } else {
                                    callBack.onError(errCode);
                                }
                            } else {
                                callBack.onError(-1);
                            }
                        }
                    }
                });
    }

}
