/*
 * Fetches hot entries and spot search results from the API. Both methods follow the same path: an
 * HTTP GET with headers from NetworkUtils, JSON parsed by GsonCallBack into a response class, then
 * a report to the CallBack. An errcode of 0 delivers the data, any other errcode is passed on, and
 * a transport failure or null response becomes -1. A null callBack is allowed, and the result is
 * then dropped.
 */
package com.jalnenia.dar.garsarel.ui.search.home;

import android.net.Uri;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.Search;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.network.bean.SearchHotResponse;
import com.jalnenia.dar.garsarel.network.bean.SearchResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

public class SearchModel implements SearchContract.Model {
    @Override
    public void getHot(String range, final CallBack<List<Search>> callBack) {
        // The range is appended without encoding, so it must already be URL-safe, such as the
        // comma-separated "3,2" sent by the activity.
        String url = "https://api.example/api/search/hot/?sort_num__in=" + range;
        OkHttpUtils.get()
                .url(url)
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<SearchHotResponse>(SearchHotResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(SearchHotResponse response, int id) {
                        if (callBack != null) {
                            if (response != null) {
                                int errCode = response.getErrcode();
                                if (errCode == 0) {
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

    @Override
    public void search(String name, final CallBack<List<Spot>> callBack) {
        // The name is percent-encoded with Uri.encode, so spaces and non-ASCII text are sent
        // intact as the name__contains filter.
        String url = "https://api.example/api/spotsearch/?name__contains=" + Uri.encode(name);
        OkHttpUtils.get()
                .url(url)
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<SearchResponse>(SearchResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(SearchResponse response, int id) {
                        if (callBack != null) {
                            if (response != null) {
                                int errCode = response.getErrcode();
                                if (errCode == 0) {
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
