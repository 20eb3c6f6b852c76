/*
 * Contract for the single-item screen. The presenter takes an id, the model fetches it and reports
 * through CallBack, and the view gets either the item or a network error.
 */
package com.jalnenia.dar.garsarel.ui.featured;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.Featured;

/**
 * 精选内容，arg: id
 */
public interface FeaturedContract extends BaseContract {
    interface View extends BaseView {
        void update(Featured featured);
        void networkError();
    }
    interface Model extends BaseModel {
        void getFeaturedInfo(int featuredId, CallBack<Featured> callBack);
    }
    interface Presenter extends BasePresenter<View, Model> {
        void getFeaturedInfo(int featuredId);
    }

}
