/*
 * Declares the roles of the year search screen. The view asks the presenter for hot items or a
 * search, and the presenter asks the model. The model answers through a CallBack, which the
 * presenter turns into updateHot or updateSearch.
 */
package com.jalnenia.dar.garsarel.ui.search.year;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.YearPos;
import com.jalnenia.dar.garsarel.bean.YearSearchHot;

import java.util.List;

/**
 * 年度模块-搜索页
 */
public interface YearSearchContract extends BaseContract {
    interface View extends BaseContract.BaseView {
        void updateHot(List<YearSearchHot> results);

        void updateSearch(List<YearPos> results);
    }

    interface Model extends BaseContract.BaseModel {
        void getHot(CallBack<List<YearSearchHot>> callBack);

        void search(String searchWord, CallBack<List<YearPos>> callBack);
    }

    interface Presenter extends BaseContract.BasePresenter<View, Model> {
        void getSearchHot();

        void search(String searchWord);
    }
}
