/*
 * Fetches the notice list and hands the list inside the response to the CallBack. A transport
 * failure or a null parsed body gives error -1, and a nonzero errcode is passed on. Errcode 0
 * delivers response.getData(), which may be null or empty, and setNoticeList handles both.
 */
package com.jalnenia.dar.garsarel.ui.notice.list;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.Notice;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.network.bean.NoticeListResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

public class NoticeListModel implements NoticeListContract.Model {
    @Override
    public void getNoticeList(final CallBack<List<Notice>> callBack) {
        OkHttpUtils.get()
                .url("https://api.example/api/notices/")
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<NoticeListResponse>(NoticeListResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(NoticeListResponse response, int id) {
                        if (callBack != null) {
                            if (response != null) {
                                int errCode = response.getErrcode();
                                if (errCode == 0) {
                                    // Only the data list reaches the caller, while the wrapper
                                    // with its errcode stays here.
                                    callBack.onSuccess(response.getData());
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
