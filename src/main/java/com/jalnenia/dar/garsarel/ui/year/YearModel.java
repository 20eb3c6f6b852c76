/*
 * Fetches year-position listings and area map data from the backend and downloads the map image to
 * a file, turning each OkHttpUtils result into the app's CallBack or DownloadCallBack. All three
 * requests are GET calls that carry the headers from NetworkUtils.getHeader(). Every callback is
 * null-checked, so a caller may pass null and ignore the result. Both JSON methods map results the
 * same way: a transport failure or a null parsed response reports -1, a nonzero errcode is passed
 * through unchanged, and only errcode 0 reaches onSuccess.
 */
package com.jalnenia.dar.garsarel.ui.year;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.base.DownloadCallBack;
import com.jalnenia.dar.garsarel.bean.AreaInfo;
import com.jalnenia.dar.garsarel.network.FileCallback;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.network.bean.YearPosListResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import okhttp3.Call;

public class YearModel implements YearContract.Model {

    @Override
    public void getPosList(String type, final CallBack<YearPosListResponse> callBack) {
        // page_size is Integer.MAX_VALUE (2147483647), so the whole list of the given type is
        // requested in one page; type is appended to the query as given.
        OkHttpUtils.get()
                .url("https://api.example/most_china/active_show/?page_size=" + Integer.MAX_VALUE + "&type=" + type)
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<YearPosListResponse>(YearPosListResponse.class) {

                    // The exception is not passed on, so every request or parse failure reaches
                    // the caller as the same -1.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(YearPosListResponse response, int id) {
                        if (callBack != null) {
                            if (response != null) {
                                // errcode is the server's own status: 0 is success, and any other
                                // value is forwarded, e.g. errcode 3 becomes onError(3), which the
                                // presenter can tell apart from the -1 used for network failure.
                                int errorCode = response.getErrcode();
                                if (errorCode == 0) {
                                    callBack.onSuccess(response);
                                } else {
                                    callBack.onError(errorCode);
                                }
                            } else {
                                callBack.onError(-1);
                            }
                        }
                    }
                });
    }

    @Override
    public void getMap(final CallBack<AreaInfo> callBack) {
        // Requests category 2 areas; YearPresenter uses the single AreaInfo returned, with its map
        // URL and MD5, to find or download the map image.
        OkHttpUtils.get()
                .url("https://api.example/api/area/?category=2")
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<AreaInfo>(AreaInfo.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(AreaInfo response, int id) {
                        if (callBack != null) {
                            if (response != null) {
                                int errorCode = response.getErrcode();
                                if (errorCode == 0) {
                                    callBack.onSuccess(response);
                                } else {
                                    callBack.onError(errorCode);
                                }
                            } else {
                                callBack.onError(-1);
                            }
                        }
                    }
                });
    }

    @Override
    public void downloadMap(final String url, final String fileDir, final String fileName,
                            final DownloadCallBack<File> callBack) {
        // The url is used exactly as given. FileCallback writes the body into fileDir under
        // fileName and hands back the resulting File. There is no errcode check as in the JSON
        // methods, so any completed download counts as success.
        OkHttpUtils.get()
                .url(url)
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new FileCallback(fileDir, fileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        if (callBack != null) {
                            callBack.onSuccess(response);
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // The base inProgress runs first. The raw progress value is then forwarded
                        // unchanged, and YearPresenter treats it as a fraction and multiplies it
                        // by 100.
                        super.inProgress(progress, total, id);
                        if (callBack != null) {
                            callBack.inProgress(progress);
                        }
                    }
                });
    }
}
