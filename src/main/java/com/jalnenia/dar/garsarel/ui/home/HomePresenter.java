/*
 * Drives the home screen: each public method asks HomeModel for data and turns the callback into
 * View calls, usually inside a loading dialog. Loading the map is a chain: getAreaInfo, then
 * getMapFile, which reuses a map image cached under its MD5 via MapSP, and otherwise downloadMap,
 * which fetches the image and records its path. Two pieces of state persist across calls: the
 * next-page URL of the current comment list, set by getCommentList and advanced by
 * loadMoreComment, and a cache of spot details that getSpotInfo fills and collectSpot updates.
 */
package com.jalnenia.dar.garsarel.ui.home;

import com.jalnenia.dar.garsarel.App;
import com.jalnenia.dar.garsarel.Config;
import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.base.DownloadCallBack;
import com.jalnenia.dar.garsarel.bean.AreaInfo;
import com.jalnenia.dar.garsarel.bean.Facility;
import com.jalnenia.dar.garsarel.bean.PublicNotice;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.bean.SpotInfo;
import com.jalnenia.dar.garsarel.network.bean.CommentListResponse;
import com.jalnenia.dar.garsarel.utils.LogUtils;
import com.jalnenia.dar.garsarel.utils.MapSP;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePresenter extends BasePresenter<HomeContract.View, HomeContract.Model>
        implements HomeContract.Presenter {
    private static final String TAG = "HomePresenter";

    /**
     * Null or empty means there is no further page. It is reset to null at the start of every
     * getCommentList.
     */
    private String mCommentListNextUrl;

    /**
     * Spot details keyed by spot id. Nothing removes entries here, so a spot shown once is served
     * from memory afterwards.
     */
    private Map<Integer, SpotInfo> mSpotInfoMap = new HashMap<>();

    @Override
    public HomeContract.Model initModel() {
        return new HomeModel();
    }

    @Override
    public void getAreaInfo() {
        if (mModel != null) {
            // closeLoading is not called on success, because the dialog carries on into the map
            // step that getMapFile starts; it is closed here only on error.
            mView.showLoading("正在获取数据");
            mModel.getAreaInfo(new CallBack<AreaInfo>() {
                @Override
                public void onSuccess(AreaInfo data) {
                    mView.setAreaInfo(data);
                    getMapFile(data);
                }

                @Override
                public void onError(int errcode) {
                    mView.closeLoading();
                    // errorResponse returns false when it did not handle the code, and only then
                    // is the area-specific error shown.
                    if (!mView.errorResponse(errcode))
                        mView.areaInfoError();
                }
            });
        }
    }

    private void getMapFile(AreaInfo areaInfo) {
        LogUtils.d(TAG, areaInfo.getMap_md5());
        // MapSP maps a map MD5 to a stored file path. If the server reports a new MD5, no path is
        // found and a fresh download follows.
        String mapPath = MapSP.getInstance(App.getInstance()).getMap(areaInfo.getMap_md5());
        LogUtils.d(TAG, "getMapFile()： mapPath = " + mapPath);
        if (mapPath == null || mapPath.isEmpty())
            downloadMap(areaInfo);
        else {
            File file = new File(mapPath);
            // A recorded path whose file no longer exists also leads to a download, so a deleted
            // image is fetched again.
            if (!file.exists()) {
                downloadMap(areaInfo);
            } else {
                mView.setMapFile(file);
            }
        }
    }

    private void downloadMap(final AreaInfo areaInfo) {
        if (mModel != null) {
            // 如果没有获取过地图的md5，则去下载
            mView.showLoading("正在下载地图 0%");
            // The file is named after the MD5. For example, MD5 "ab12" is saved as "ab12.jpg"
            // under Config.MAP_DOWNLOAD_PATH, matching the key used in the cache.
            mModel.downloadMap(areaInfo.getMap(),
                    Config.MAP_DOWNLOAD_PATH,
                    areaInfo.getMap_md5() + ".jpg",
                    new DownloadCallBack<File>() {
                        @Override
                        public void onSuccess(File data) {
                            // Recording MD5 to path lets the next getMapFile use the file without
                            // downloading it.
                            MapSP.getInstance(App.getInstance())
                                    .setMap(areaInfo.getMap_md5(), data.getPath());
                            LogUtils.d(TAG, "downloadMap() onSuccess() data = " + data.getPath());
                            mView.setMapFile(data);
                        }

                        @Override
                        public void onError(int errcode) {
                            mView.closeLoading();
                            mView.errorResponse(errcode);
                            LogUtils.d(TAG, "downloadMap() onError() errcode = " + errcode);
                        }

                        @Override
                        public void inProgress(float progress) {
                            // The fraction is scaled and truncated: 0.456 becomes (int) 45.6 = 45,
                            // shown as 45%.
                            mView.showLoading("正在下载地图 " + ((int) (progress * 100)) + "%");
                            LogUtils.d(TAG, "downloadMap() inProgress() progress = " + progress);
                        }
                    });
        }
    }

    @Override
    public void getSpotList() {
        if (mModel != null) {
            mModel.getSpotList(new CallBack<List<Spot>>() {
                @Override
                public void onSuccess(List<Spot> data) {
                    mView.setSpotList(data);
                }

                @Override
                public void onError(int errcode) {
                    mView.errorResponse(errcode);
                }
            });
        }
    }

    @Override
    public void getSpotInfo(int id) {
        // On a cache hit the details are shown at once, with no dialog and no request.
        final SpotInfo spotInfo = mSpotInfoMap.get(id);
        if (spotInfo != null)
            mView.setSpotInfo(spotInfo);
        else {
            mView.showLoading("正在加载");
            mModel.getSpotInfo(id, new CallBack<SpotInfo>() {
                @Override
                public void onSuccess(SpotInfo data) {
                    mView.closeLoading();
                    // The entry is stored under the id reported in the response, not the argument,
                    // so later lookups hit only when the two match.
                    mSpotInfoMap.put(data.getId(), data);
                    mView.setSpotInfo(data);
                }

                @Override
                public void onError(int errcode) {
                    mView.closeLoading();
                    mView.errorResponse(errcode);
                }
            });
        }
    }

    @Override
    public void sendComment(int spot, String content) {
        // -1 means no parent; the Model then omits the parent field.
        sendComment(spot, content, -1);
    }

    @Override
    public void sendComment(int spot, String content, int parent) {
        mView.showLoading("正在发送");
        mModel.sendComment(spot, content, parent, new CallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                mView.closeLoading();
                mView.addCommentSuccess();
            }

            @Override
            public void onError(int errcode) {
                mView.closeLoading();
                mView.errorResponse(errcode);
            }
        });
    }

    @Override
    public void getCommentList(int id) {
        // Cleared before the request so that a loadMoreComment during this fetch finds no URL, and
        // a reply still pending for the old list fails the URL check in loadMoreComment and is
        // dropped.
        mCommentListNextUrl = null;
        mView.showLoading("正在加载");
        mModel.getCommentList(id, new CallBack<CommentListResponse>() {
            @Override
            public void onSuccess(CommentListResponse data) {
                mView.closeLoading();
                mCommentListNextUrl = data.getNext();
                mView.setCommentList(data.getData(), data.getCount());
                // A first page with no next URL tells the view straight away that no more comments
                // exist.
                if (mCommentListNextUrl == null || mCommentListNextUrl.isEmpty())
                    mView.commentNotNext();
            }

            @Override
            public void onError(int errcode) {
                mView.closeLoading();
                mView.errorResponse(errcode);
            }
        });
    }

    @Override
    public void loadMoreComment() {
        if (mCommentListNextUrl != null && !mCommentListNextUrl.isEmpty()) {
            // The URL is captured so its reply can be matched against the current state when it
            // arrives.
            final String requestUrl = mCommentListNextUrl;
            mModel.loadMoreComment(requestUrl, new CallBack<CommentListResponse>() {
                @Override
                public void onSuccess(CommentListResponse data) {
                    // A reply for a list that has since been replaced is dropped.
                    if (!requestUrl.equals(mCommentListNextUrl))
                        return;
                    // Advancing to the reply's next URL lets repeated calls walk the pages until
                    // next comes back null or empty.
                    mCommentListNextUrl = data.getNext();
                    mView.loadMoreCommentSuccess(data.getData());
                    if (mCommentListNextUrl == null || mCommentListNextUrl.isEmpty())
                        mView.commentNotNext();
                }

                @Override
                public void onError(int errcode) {
                    // Paging errors fall back to loadMoreCommentError only when errorResponse did
                    // not handle the code.
                    if (!mView.errorResponse(errcode))
                        mView.loadMoreCommentError();
                }
            });
        } else
            mView.commentNotNext();
    }

    @Override
    public void collectSpot(final int id) {
        mModel.collectSpot(id, new CallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (mSpotInfoMap != null) {
                    // Updating the cached copy makes a later getSpotInfo for this id show it as
                    // collected without a new request; an uncached spot has nothing to update.
                    SpotInfo spotInfo = mSpotInfoMap.get(id);
                    if (spotInfo != null)
                        spotInfo.setIs_collect(true);
                }
                mView.collectSuccess();
            }

            @Override
            public void onError(int errcode) {
                mView.errorResponse(errcode);
            }
        });

    }

    // 获取配套设施
    @Override
    public void getFacility(int category) {
        mView.showLoading("正在加载");
        mModel.getFacility(category, new CallBack<List<Facility>>() {
            @Override
            public void onSuccess(List<Facility> data) {
                mView.closeLoading();
                // An empty or null list brings a toast, but the data is still passed on so the
                // view can clear its list.
                if (data == null || data.size() == 0)
                    mView.toast("没有数据");
                mView.getFacilitySuccess(data);
            }

            @Override
            public void onError(int errcode) {
                mView.closeLoading();
                mView.errorResponse(errcode);
            }
        });
    }

    @Override
    public void getPublicNoticeList() {
        // No loading dialog is shown for this request.
        mModel.getPublicNoticeList(new CallBack<List<PublicNotice>>() {
            @Override
            public void onSuccess(List<PublicNotice> list) {
                mView.updatePublicNoticeList(list);
            }

            // Failures are ignored, so a failed fetch produces no View call.
            @Override
            public void onError(int errCode) {

            }
        });
    }


}
