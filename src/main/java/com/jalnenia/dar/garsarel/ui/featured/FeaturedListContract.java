/*
 * Contract for a list screen filtered by content type. The presenter asks the model for a page.
 * The view then gets the items and also noNext when no further page exists, or networkError on
 * failure.
 */
package com.jalnenia.dar.garsarel.ui.featured;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.Featured;
import com.jalnenia.dar.garsarel.network.bean.FeaturedListResponse;

import java.util.List;

/**
 * 精选列表  content_type
 */
public interface FeaturedListContract extends BaseContract {

    interface View extends BaseView {
        void updateFeaturedList(List<Featured> featuredList);
        void networkError();
        /**
         * 没有下一页了
         */
        void noNext();
    }

    interface Model extends BaseModel {
        /**
         * Returns the whole response rather than just the list, so the presenter can read the
         * next-page link and the error code.
         */
        void getFeaturedList(String contentType, CallBack<FeaturedListResponse> callBack);
    }

    interface Presenter extends BasePresenter<View, Model> {
        /**
         *  请求加载精选列表
         * @param contentType
         */
        void getFeaturedList(String contentType);                       // 请求服务器更新
    }
}
