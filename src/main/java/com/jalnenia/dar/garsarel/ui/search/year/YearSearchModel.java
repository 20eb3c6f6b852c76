/*
 * Fetches the hot items and the search results for the year search screen with GET requests that
 * carry the shared headers from NetworkUtils, and lets GsonCallBack parse each body into a
 * response bean. Both methods report the same way: the payload on errcode 0, the server's errcode
 * otherwise, and -1 when the request fails or no response object arrives. The requests run through
 * OkHttpUtils callbacks, so results reach the caller only through the CallBack.
 */
package com.jalnenia.dar.garsarel.ui.search.year;

import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.YearPos;
import com.jalnenia.dar.garsarel.bean.YearSearchHot;
import com.jalnenia.dar.garsarel.network.GsonCallBack;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.network.bean.YearPosListResponse;
import com.jalnenia.dar.garsarel.network.bean.YearSearchHotResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;

public class YearSearchModel implements YearSearchContract.Model {
    @Override
    public void getHot(final CallBack<List<YearSearchHot>> callBack) {
        OkHttpUtils.get().url("https://api.example/most_china/clickitem/")
                .headers(NetworkUtils.getHeader()).build()
                .execute(new GsonCallBack<YearSearchHotResponse>(YearSearchHotResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(YearSearchHotResponse response, int id) {
                        // A null callback means nobody is listening, so the parsed response is
                        // dropped; onError makes the same check.
                        if (callBack == null) {
                            return;
                        }
                        if (response == null) {
                            callBack.onError(-1);
                            return;
                        }
                        // Any non-zero errcode is passed on unchanged, so the view sees the
                        // server's own code rather than -1.
                        int errcode = response.getErrcode();
                        if (errcode == 0) {
                            callBack.onSuccess(response.getResults());
                        } else {
                            callBack.onError(errcode);
                        }
                    }
                });
    }

    @Override
    public void search(String searchWord, final CallBack<List<YearPos>> callBack) {
        // the search word goes into the query string, so it must be escaped
        String query = searchWord;
        // A null word skips encoding. UTF-8 is a charset every Java platform must support, so the
        // empty catch is not expected to run. Encoding turns "a b" into "a+b" and "&" into "%26",
        // so the word cannot break the query string.
        if (query != null) {
            try {
                query = URLEncoder.encode(query, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        // The page size is the largest int value, and the client never asks for a second page.
        OkHttpUtils.get()
                .url("https://api.example/most_china/active_show/?search=" + query + "&page_size=2147483647")
                .headers(NetworkUtils.getHeader())
                .build()
                .execute(new GsonCallBack<YearPosListResponse>(YearPosListResponse.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }

                    @Override
                    public void onResponse(YearPosListResponse response, int id) {
                        if (callBack == null) {
                            return;
                        }
                        if (response == null) {
                            callBack.onError(-1);
                            return;
                        }
                        int errcode = response.getErrcode();
                        if (errcode == 0) {
                            // Search results come from getData while hot items come from
                            // getResults, because the two response beans name their payload
                            // differently.
                            callBack.onSuccess(response.getData());
                        } else {
                            callBack.onError(errcode);
                        }
                    }
                });
    }
}
