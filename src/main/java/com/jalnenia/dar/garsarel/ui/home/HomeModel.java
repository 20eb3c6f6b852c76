/*
 * Talks to the backend for the home screen through OkHttpUtils. Each method builds one GET or POST
 * with the shared headers from NetworkUtils, parses the JSON reply with GsonCallBack (or writes a
 * file with FileCallback), and reports through the caller's callback. Every JSON call follows the
 * same mapping: a failed request or a null parsed body becomes onError(-1), a nonzero errcode
 * becomes onError(errcode), and errcode 0 becomes onSuccess with the relevant payload. No state is
 * kept between calls, so the methods can be called in any order and concurrently.
 */
package com.jalnenia.dar.garsarel.ui.home;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.base.DownloadCallBack;
import com.jalnenia.dar.garsarel.bean.AreaInfo;
import com.jalnenia.dar.garsarel.bean.Facility;
import com.jalnenia.dar.garsarel.bean.PublicNotice;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.bean.SpotInfo;
import com.jalnenia.dar.garsarel.network.FileCallback;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.network.bean.BaseResponse;
import com.jalnenia.dar.garsarel.network.bean.CommentListResponse;
import com.jalnenia.dar.garsarel.network.bean.FacilityListResponse;
import com.jalnenia.dar.garsarel.network.bean.PublicNoticeListResponse;
import com.jalnenia.dar.garsarel.network.bean.ResponseSpotList;
import com.jalnenia.dar.garsarel.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HomeModel implements HomeContract.Model {
    /**
     * Log tag, used when a map download fails.
     */
    private static final String TAG = "HomeModel";

    @Override
    public void getAreaInfo(final CallBack<AreaInfo> callBack) {
        // AreaInfo is itself the response type, so the parsed object carries errcode and is passed
        // on whole when that code is 0.
        OkHttpUtils
                .get()
                .url("https://service.example/api/area/?category=1")
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<AreaInfo>(AreaInfo.class) {
                    // -1 stands for any failure that has no server errcode; the exception itself
                    // is not passed on.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null)
                            callBack.onError(-1);
                    }

                    @Override
                    public void onResponse(AreaInfo areaInfo, int id) {
                        if (callBack != null) {
                            // A null parsed body is treated like a transport failure and also
                            // reported as -1.
                            if (areaInfo != null) {
                                int errcode = areaInfo.getErrcode();
                                if (errcode == 0)
                                    callBack.onSuccess(areaInfo);
                                else
                                    callBack.onError(errcode);
                            } else {
                                callBack.onError(-1);
                            }
                        }
                    }
                });
    }

    @Override
    public void getSpotList(final CallBack<List<Spot>> callBack) {
        OkHttpUtils
                .get()
                .url("https://service.example/api/spots/?page_size=" + Integer.MAX_VALUE)
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<ResponseSpotList>(ResponseSpotList.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null)
                            callBack.onError(-1);
                    }

                    @Override
                    public void onResponse(ResponseSpotList responseSpotList, int id) {
                        if (callBack != null) {
                            if (responseSpotList != null) {
                                int errcode = responseSpotList.getErrcode();
                                if (errcode == 0) {
                                    // Only the list inside the wrapper is handed on; errcode has
                                    // already been checked.
                                    callBack.onSuccess(responseSpotList.getData());
                                } else
                                    callBack.onError(errcode);
                            } else {
                                callBack.onError(-1);
                            }
                        }
                    }
                });
    }

    @Override
    public void downloadMap(String url, String filePath, String fileName,
                            final DownloadCallBack<File> callBack) {
        // The URL is used exactly as given. The presenter supplies the map address from AreaInfo.
        OkHttpUtils
                .get()
                .url(url)
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new FileCallback(filePath, fileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception message is logged before the failure is collapsed to -1,
                        // since the code alone carries no detail.
                        LogUtils.d(TAG, e.getMessage());
                        if (callBack != null)
                            callBack.onError(-1);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        if (callBack != null)
                            callBack.onSuccess(response);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // super runs first so FileCallback's own progress handling still happens;
                        // the raw fraction is then forwarded, and the presenter turns it into a
                        // percentage.
                        super.inProgress(progress, total, id);
                        if (callBack != null)
                            callBack.inProgress(progress);
                    }
                });
    }

    @Override
    public void getSpotInfo(int id, final CallBack<SpotInfo> callBack) {
        // The spot id goes into the query string; details come back as a SpotInfo that carries its
        // own errcode.
        String url = "https://service.example/api/spot/?id=" + id;
        OkHttpUtils
                .get()
                .url(url)
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<SpotInfo>(SpotInfo.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null)
                            callBack.onError(-1);
                    }

                    @Override
                    public void onResponse(SpotInfo spotInfo, int id) {
                        if (callBack != null) {
                            if (spotInfo != null) {
                                int errcode = spotInfo.getErrcode();
                                if (errcode == 0)
                                    callBack.onSuccess(spotInfo);
                                else
                                    callBack.onError(errcode);
                            } else
                                callBack.onError(-1);
                        }
                    }
                });
    }

    @Override
    public void getCommentList(int id, CallBack<CommentListResponse> callBack) {
        // First page of comments for a spot, built from the spot id; later pages come through
        // loadMoreComment.
        String url = "https://service.example/api/comments/?spot=" + id;
        getCommentList(url, callBack);
    }

    @Override
    public void loadMoreComment(String url, CallBack<CommentListResponse> callBack) {
        // Here url is a complete page address. The presenter passes the "next" value it kept from
        // the previous page, so no id is needed.
        getCommentList(url, callBack);
    }

    /**
     * Shared by the first-page and next-page requests. It returns the whole CommentListResponse so
     * the caller can read the comments, the total count and the next-page URL.
     */
    private void getCommentList(String url, final CallBack<CommentListResponse> callBack) {
        OkHttpUtils
                .get()
                .headers(NetworkUtils.getHeader())
                .url(url)
                .build()
                .execute(new GsonCallBack<CommentListResponse>(CommentListResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null)
                            callBack.onError(-1);
                    }

                    @Override
                    public void onResponse(CommentListResponse commentListResponse, int id) {
                        if (callBack != null) {
                            if (commentListResponse != null) {
                                int errcode = commentListResponse.getErrcode();
                                if (errcode == 0)
                                    callBack.onSuccess(commentListResponse);
                                else
                                    callBack.onError(errcode);
                            } else
                                callBack.onError(-1);
                        }
                    }
                });
    }

    @Override
    public void collectSpot(int id, final CallBack<Object> callBack) {
        // POST form with a single "spot" field holding the id as a string.
        OkHttpUtils
                .post()
                .url("https://service.example/api/collect/")
                .headers(NetworkUtils.getHeader())
                .addParams("spot", String.valueOf(id))
                .build()
                .execute(new GsonCallBack<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null)
                            callBack.onError(-1);
                    }

                    @Override
                    public void onResponse(BaseResponse baseResponse, int id) {
                        if (callBack != null) {
                            if (baseResponse != null) {
                                int errcode = baseResponse.getErrcode();
                                // Success carries no payload (null), because only the errcode in
                                // BaseResponse is checked.
                                if (errcode == 0)
                                    callBack.onSuccess(null);
                                else
                                    callBack.onError(errcode);
                            } else
                                callBack.onError(-1);
                        }
                    }
                });
    }

    @Override
    public void sendComment(int spot, String content, int parent, final CallBack<Object> callBack) {
        // 16 is also HashMap's default capacity, more than the at most three fields put here.
        Map<String, String> map = new HashMap<>(16);
        map.put("spot", String.valueOf(spot));
        map.put("content", content);
        // -1 marks "no parent": parent 5 is sent as "5", while -1 leaves the field out entirely,
        // which is how the presenter's two-argument overload posts a top-level comment.
        if (parent != -1)
            map.put("parent", String.valueOf(parent));
        OkHttpUtils
                .post()
                .url("https://service.example/api/comment/")
                .headers(NetworkUtils.getHeader())
                .params(map)
                .build()
                .execute(new GsonCallBack<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null)
                            callBack.onError(-1);
                    }

                    @Override
                    public void onResponse(BaseResponse baseResponse, int id) {
                        if (callBack != null) {
                            if (baseResponse != null) {
                                int errcode = baseResponse.getErrcode();
                                // As with collectSpot, success is reported with a null payload.
                                if (errcode == 0)
                                    callBack.onSuccess(null);
                                else
                                    callBack.onError(errcode);
                            } else
                                callBack.onError(-1);
                        }
                    }
                });
    }

    @Override
    public void getFacility(int category, final CallBack<List<Facility>> callBack) {
        // The category number is appended to the query unchanged.
        String url = "https://service.example/api/services/?&category=" + category;
        OkHttpUtils
                .get()
                .url(url)
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<FacilityListResponse>(FacilityListResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null)
                            callBack.onError(-1);
                    }

                    @Override
                    public void onResponse(FacilityListResponse facilityListResponse, int id) {
                        if (callBack != null) {
                            if (facilityListResponse != null) {
                                int errcode = facilityListResponse.getErrcode();
                                // Only the facility list is passed on, not the response wrapper.
                                if (errcode == 0)
                                    callBack.onSuccess(facilityListResponse.getData());
                                else
                                    callBack.onError(errcode);
                            } else
                                callBack.onError(-1);
                        }
                    }
                });
    }

    @Override
    public void getPublicNoticeList(final CallBack<List<PublicNotice>> callBack) {
        // Public notices use their own endpoint, separate from the spot and area APIs above.
        OkHttpUtils
                .get()
                .url("https://service.example/most_china/scrollbar/")
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<PublicNoticeListResponse>(PublicNoticeListResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null)
                            callBack.onError(-1);
                    }

                    @Override
                    public void onResponse(PublicNoticeListResponse publicNoticeListResponse, int id) {
                        if (callBack != null) {
                            if (publicNoticeListResponse != null) {
                                int errcode = publicNoticeListResponse.getErrcode();
                                if (errcode == 0)
                                    callBack.onSuccess(publicNoticeListResponse.getResults());
                                else
                                    callBack.onError(errcode);
                            } else
                                callBack.onError(-1);
                        }
                    }
                });
    }
}
