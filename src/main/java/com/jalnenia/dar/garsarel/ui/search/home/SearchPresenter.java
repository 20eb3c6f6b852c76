/*
 * Sits between the search view and SearchModel. It forwards requests to the model and passes
 * successful data to the matching view update. Error codes are ignored, so a failed request leaves
 * the view as it was.
 */
package com.jalnenia.dar.garsarel.ui.search.home;

import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.Search;
import com.jalnenia.dar.garsarel.bean.Spot;

import java.util.List;

public class SearchPresenter extends BasePresenter<SearchContract.View, SearchContract.Model>
        implements SearchContract.Presenter {

    @Override
    public void getSearchHot(String range) {
        // When mModel is null, no request is made and the view is not updated.
        if (mModel != null) {
            mModel.getHot(range, new CallBack<List<Search>>() {
                @Override
                public void onSuccess(List<Search> data) {
                    mView.updateHot(data);
                }

                @Override
                public void onError(int code) {

                }
            });
        }

    }

    @Override
    public void search(String name) {
        mModel.search(name, new CallBack<List<Spot>>() {
            @Override
            public void onSuccess(List<Spot> data) {
                mView.updateSearch(data);
            }

            @Override
            public void onError(int code) {

            }
        });
    }

    @Override
    public SearchContract.Model initModel() {
        // Provides a new SearchModel instance each time it is called.
        return new SearchModel();
    }
}
