/*
 * Performs the collect network requests with OkHttpUtils and turns each reply into a single
 * CallBack call. Both requests send NetworkUtils headers and parse the body with Gson into a
 * response whose errcode decides the outcome. An errcode of 0 means success, and any other code is
 * passed on as it is. A failed request or a missing body becomes -1. When the callback is null,
 * the result is dropped.
 */
package com.jalnenia.dar.garsarel.ui.collect;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.network.bean.BaseResponse;
import com.jalnenia.dar.garsarel.network.bean.CollectListResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class CollectModel implements CollectContract.Model {

    @Override
    public void getCollects(CallBack<CollectListResponse> collectListResponseCallBack) {
        // Request every collect in a single page
        String url = "https://api.example/api/collects/?page_size=2147483647";
        getCollects(url,collectListResponseCallBack);
    }

    @Override
    public void deleteCollect(int id,final CallBack<Integer> callBack) {
        // The cid is also set as the request id, so the id handed back in onResponse is that cid.
        // Deleting cid 42 calls onSuccess(42), which the presenter passes on to deleteSuccess.
        String url = "https://api.example/api/collect/del/" + id + "/";
        OkHttpUtils.delete()
                .url(url)
                .headers(NetworkUtils.getHeader())
                .id(id)
                .build()
                .execute(new GsonCallBack<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure has no server code, so -1 is reported instead.
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if (callBack == null) return;
                        if (response != null) {
                            int errCode = response.getErrcode();
                            if (errCode == 0) {
                                callBack.onSuccess(id);
                            } else {
                                callBack.onError(errCode);
                            }
                        } else {
                            callBack.onError(-1);
                        }
                    }

                });
    }

    /**
     * The GET request shared by the list loading; the public getCollects only supplies the URL.
     */
    private void getCollects(String url, final CallBack<CollectListResponse> collectListResponseCallBack){
        OkHttpUtils.get()
                .url(url)
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<CollectListResponse>(CollectListResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (collectListResponseCallBack!=null) {
                            collectListResponseCallBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(CollectListResponse response, int id) {
                        if (collectListResponseCallBack==null) return;
                        if (response==null) {
                            collectListResponseCallBack.onError(-1);
                            return;
                        }
                        // Only errcode 0 delivers the parsed response. The presenter then reads
                        // its data and next fields.
                        int errcode = response.getErrcode();
                        if (errcode==0) {
                            collectListResponseCallBack.onSuccess(response);
                        }else {
                            collectListResponseCallBack.onError(errcode);
                        }
                    }
                });
    }


}
