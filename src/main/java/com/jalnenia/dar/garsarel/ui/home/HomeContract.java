/*
 * Declares the three roles of the home screen and how they meet: the View drives the Presenter,
 * the Presenter asks the Model for data, and the Presenter hands results back through the View's
 * setter and error methods. Model methods are asynchronous. They report through a CallBack or
 * DownloadCallBack instead of a return value, so View updates are made from inside those
 * callbacks. The Presenter keeps comment paging state between calls, which is why its
 * loadMoreComment takes no arguments while the Model's version needs the page URL.
 */
package com.jalnenia.dar.garsarel.ui.home;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.base.DownloadCallBack;
import com.jalnenia.dar.garsarel.bean.AreaInfo;
import com.jalnenia.dar.garsarel.bean.Comment;
import com.jalnenia.dar.garsarel.bean.Facility;
import com.jalnenia.dar.garsarel.bean.PublicNotice;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.bean.SpotInfo;
import com.jalnenia.dar.garsarel.network.bean.CommentListResponse;

import java.io.File;
import java.util.List;

/**
 * Contract for the home screen, grouping the Model, View and Presenter interfaces that HomeModel
 * and HomePresenter implement.
 */
public interface HomeContract extends BaseContract {
    /**
     * Data source for the home screen. Each method starts one request and answers later through
     * the given callback. HomeModel accepts a null callback and simply drops the outcome.
     */
    interface Model extends BaseModel {
        // 获得地区信息以下载地图
        void getAreaInfo(CallBack<AreaInfo> callBack);

        // 获得所有地点信息，用于在地图上打点
        void getSpotList(CallBack<List<Spot>> callBack);

        // 下载地图
        void downloadMap(String url, String filePath, String fileName,
                         DownloadCallBack<File> callBack);

        // 获得地点详细信息
        void getSpotInfo(int id, CallBack<SpotInfo> callBack);

        // 获取地点的评论列表
        void getCommentList(int id, CallBack<CommentListResponse> callBack);

        // 根据url获取评论
        void loadMoreComment(String url, CallBack<CommentListResponse> callBack);

        // 发表评论
        void sendComment(int spot, String content, int parent, CallBack<Object> callBack);

        // 点赞
        void collectSpot(int id, CallBack<Object> callBack);

        /**
         * Fetches the facilities of one category. The int is passed through to the request
         * unchanged.
         */
        void getFacility(int category, CallBack<List<Facility>> callBack);

        // 获取公共信息
        void getPublicNoticeList(CallBack<List<PublicNotice>> callBack);
    }

    /**
     * Receives results on the screen side. The Presenter mostly calls these from Model callbacks,
     * but it reports a cached spot and an exhausted comment list straight away.
     */
    interface View extends BaseView {

        // 设置数据到界面
        void setAreaInfo(AreaInfo areaInfo);

        // 设置数据到界面
        void setSpotList(List<Spot> spotList);

        // 加载地图文件
        void setMapFile(File file);

        // 在界面显示详细的spot信息
        void setSpotInfo(SpotInfo spotInfo);

        // 获取评论成功调用
        void setCommentList(List<Comment> comments, int count);

        // 加载评论成功调用
        void loadMoreCommentSuccess(List<Comment> comments);

        // 加载更多评论失败时调用
        void loadMoreCommentError();

        // 获取评论后，没有下一页评论时调用
        void commentNotNext();

        // 发表评论成功调用
        void addCommentSuccess();

        // 获取区域信息错误，例如网络异常时调用
        void areaInfoError();

        /**
         * Spot-list counterpart of areaInfoError.
         */
        void spotListError();

        /**
         * Receives the facility list even when it is null or empty. In that case the Presenter
         * shows a toast first.
         */
        void getFacilitySuccess(List<Facility> facilities);

        // 获取公共信息成功调用
        void updatePublicNoticeList(List<PublicNotice> publicNoticeList);

        /**
         * Called after the server accepts a collect request, once the Presenter has marked any
         * cached SpotInfo for that spot as collected.
         */
        void collectSuccess();

    }

    /**
     * Actions the View can trigger. Each action forwards to the Model and routes the callback
     * result into View calls.
     */
    interface Presenter extends BasePresenter<View, Model> {

        // 获取地区信息
        void getAreaInfo();

        // 获得所有地点信息，用于在地图上打点
        void getSpotList();

        // 获得地点详细信息
        void getSpotInfo(int id);

        // 获取地点评论
        void getCommentList(int id);

        // 加载更多评论
        void loadMoreComment();

        // 发送评论
        void sendComment(int spot, String content, int parent);

        // 发送评论到一级评论
        void sendComment(int spot, String content);

        // 点赞
        void collectSpot(int id);

        /**
         * Loads facilities for a category, with a loading dialog shown for the duration of the
         * request.
         */
        void getFacility(int category);

        // 获取公共信息
        void getPublicNoticeList();
    }
}
