/*
 * Connects the year screen's view to YearModel. It loads the position list, and it loads the area
 * map info and then resolves the map image from a cache or by downloading it. The cache is MapSP,
 * which maps a map's MD5 to a saved file path. A new MD5 from the server therefore forces a fresh
 * download, while an unchanged one reuses the earlier file.
 */
package com.jalnenia.dar.garsarel.ui.year;

import com.jalnenia.dar.garsarel.App;
import com.jalnenia.dar.garsarel.Config;
import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.base.DownloadCallBack;
import com.jalnenia.dar.garsarel.bean.AreaInfo;
import com.jalnenia.dar.garsarel.network.bean.YearPosListResponse;
import com.jalnenia.dar.garsarel.utils.MapSP;

import java.io.File;

public class YearPresenter extends BasePresenter<YearContract.View, YearContract.Model>
        implements YearContract.Presenter {

    @Override
    public YearContract.Model initModel() {
        return new YearModel();
    }

    @Override
    public void getPosList(String type) {
        mModel.getPosList(type, new CallBack<YearPosListResponse>() {
            @Override
            public void onSuccess(YearPosListResponse response) {
                mView.updatePosList(response.getData());
            }

            @Override
            public void onError(int errorCode) {
                // errorResponse gets the first chance to handle the code; posListError is shown
                // only when it returns false.
                if (!mView.errorResponse(errorCode)) {
                    mView.posListError();
                }
            }
        });
    }

    @Override
    public void getMap() {
        mModel.getMap(new CallBack<AreaInfo>() {
            @Override
            public void onSuccess(AreaInfo response) {
                // The map info goes to the view before the file is resolved, so the view has the
                // metadata even while the image is still downloading.
                mView.setMapInfo(response);
                getMapFile(response);
            }

            @Override
            public void onError(int errorCode) {
                mView.closeLoading();
                if (!mView.errorResponse(errorCode)) {
                    mView.mapInfoError();
                }
            }
        });
    }

    private void getMapFile(final AreaInfo info) {
        String mapPath = MapSP.getInstance(App.getInstance()).getMap(info.getMap_md5());
        // A cached path is used only if it is non-empty and the file still exists on disk; a
        // missing entry or a deleted file both fall through to a download.
        if (mapPath != null && !mapPath.isEmpty()) {
            File mapFile = new File(mapPath);
            if (mapFile.exists()) {
                mView.setMapFile(mapFile);
                return;
            }
        }
        // Download File
        downloadMap(info);
    }

    private void downloadMap(final AreaInfo info) {
        // The loading text starts at 0% and is rewritten on each progress update.
        mView.showLoading("正在下载地图 0%");
        // The file is saved in MAP_DOWNLOAD_PATH under a name taken from its MD5, so each cached
        // MD5 points at its own file.
        mModel.downloadMap(info.getMap(), Config.MAP_DOWNLOAD_PATH, info.getMap_md5() + ".jpg", new DownloadCallBack<File>() {
            @Override
            public void onSuccess(File response) {
                // The MD5-to-path entry is saved before the view gets the file, so the next getMap
                // finds the file in the cache.
                MapSP.getInstance(App.getInstance()).setMap(info.getMap_md5(), response.getPath());
                mView.setMapFile(response);
            }

            @Override
            public void onError(int errorCode) {
                mView.closeLoading();
                // The result of errorResponse is ignored here, so unlike the other error paths no
                // fallback view method follows.
                mView.errorResponse(errorCode);
            }

            @Override
            public void inProgress(float progress) {
                // progress is a fraction: 0.427 gives (int) 42.7 = 42, so the text ends in 42%.
                // The cast truncates rather than rounds.
                mView.showLoading("正在下载地图 " + ((int) (progress * 100)) + "%");
            }
        });
    }
}
