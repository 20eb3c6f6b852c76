/*
 * Defines the view, presenter and model roles of the search screen. The activity asks the
 * presenter for hot entries and searches, and the presenter forwards them to the model. The model
 * reports back through CallBack, and the presenter then calls back into the view.
 */
package com.jalnenia.dar.garsarel.ui.search.home;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.Search;
import com.jalnenia.dar.garsarel.bean.Spot;

import java.util.List;

public interface SearchContract extends BaseContract {
    interface View extends BaseContract.BaseView {
        void updateHot(List<Search> searches);

        void updateSearch(List<Spot> spots);
    }

    interface Presenter extends BaseContract.BasePresenter<View, Model> {
        void getSearchHot(String range);

        void search(String name);
    }

    interface Model extends BaseContract.BaseModel {
        void getHot(String range, CallBack<List<Search>> callback);

        void search(String name, CallBack<List<Spot>> callback);
    }
}
