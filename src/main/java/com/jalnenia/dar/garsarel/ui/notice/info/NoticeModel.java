/*
 * Fetches one notice's detail, posts a comment and asks the server to refresh a notice over HTTP,
 * using the shared request headers from NetworkUtils. The two methods that take a CallBack turn
 * each reply into a single success or error call. A transport failure or a null parsed body
 * becomes error code -1, a nonzero errcode is passed on unchanged, and only errcode 0 counts as
 * success. Each callback first checks for a null CallBack, and when there is none the reply is
 * dropped.
 */
package com.jalnenia.dar.garsarel.ui.notice.info;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.network.bean.BaseResponse;
import com.jalnenia.dar.garsarel.network.bean.NoticeInfoResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class NoticeModel implements NoticeContract.Model {
    @Override
    public void getNotice(int id, final CallBack<NoticeInfoResponse> callBack) {
        // The id is appended straight onto the query string, so id 7 requests
        // .../api/notice/?id=7.
        OkHttpUtils.get()
                .url("https://api.example/api/notice/?id=" + id)
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<NoticeInfoResponse>(NoticeInfoResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(NoticeInfoResponse response, int id) {
                        if (callBack != null) {
                            // A null parsed body is reported as -1, the same code a transport
                            // failure gives, so the caller cannot tell these two cases apart.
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

    @Override
    public void sendComment(int spotId, String content, int id, final CallBack<Object> callBack) {
        // Parameters go out as form fields, and spot and content are sent on every call.
        Map<String, String> params = new HashMap<>(16);
        params.put("spot", String.valueOf(spotId));
        params.put("content", content);
        // An id of -1 marks a top-level comment, so no parent field is sent; any other id, such as
        // 12, adds parent=12 and makes the comment a reply to that one.
        if (id != -1) {
            params.put("parent", String.valueOf(id));
        }
        OkHttpUtils.post()
                .url("https://api.example/api/comment/")
                .headers(NetworkUtils.getHeader())
                .params(params)
                .build()
                .execute(new GsonCallBack<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if (callBack != null) {
                            if (response != null) {
                                int errCode = response.getErrcode();
                                if (errCode == 0) {
                                    // The reply to a comment carries nothing the caller uses, so
                                    // success is signalled with null.
                                    callBack.onSuccess(null);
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

    @Override
    public void updateNotice(int id) {
        // Execute gets null as its callback, so nothing here reads the reply or reports a failure.
        OkHttpUtils.post()
                .url("https://api.example/api/notice/refresh/")
                .addParams("id", String.valueOf(id))
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(null);
    }
}
