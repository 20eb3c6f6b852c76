/*
 * Declares the three roles for the year screen. The model fetches area map info, downloads the map
 * file and loads position lists by type. The presenter drives it, and the view receives the map
 * data, the file, position lists or error signals.
 */
package com.jalnenia.dar.garsarel.ui.year;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.base.DownloadCallBack;
import com.jalnenia.dar.garsarel.bean.AreaInfo;
import com.jalnenia.dar.garsarel.bean.YearPos;
import com.jalnenia.dar.garsarel.network.bean.YearPosListResponse;

import java.io.File;
import java.util.List;

public interface YearContract extends BaseContract {
    interface Model extends BaseModel {

        void getMap(CallBack<AreaInfo> callBack);

        /**
         * Takes an md5 alongside the file name, so the download can be checked against an expected
         * hash.
         */
        void downloadMap(String url, String fileName, String md5, DownloadCallBack<File> callBack);

        void getPosList(String type, CallBack<YearPosListResponse> callBack);
    }

    interface View extends BaseView {

        void mapInfoError();

        void setMapInfo(AreaInfo info);

        void setMapFile(File file);

        void updatePosList(List<YearPos> posList);

        void posListError();
    }

    interface Presenter extends BasePresenter<YearContract.View, YearContract.Model> {

        void getMap();

        void getPosList(String type);
    }
}
