/*
 * Connects the year search view to YearSearchModel. Each request goes to the model with a CallBack
 * that hands success to updateHot or updateSearch and any error code to the view's errorResponse.
 * mView and mModel come from BasePresenter, and initModel supplies the model.
 */
package com.jalnenia.dar.garsarel.ui.search.year;

import com.jalnenia.dar.garsarel.base.BasePresenter;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.YearPos;
import com.jalnenia.dar.garsarel.bean.YearSearchHot;

import java.util.List;

public class YearSearchPresenter extends BasePresenter<YearSearchContract.View, YearSearchContract.Model> implements YearSearchContract.Presenter {
    @Override
    public YearSearchContract.Model initModel() {
        return new YearSearchModel();
    }

    @Override
    public void getSearchHot() {
        mModel.getHot(new CallBack<List<YearSearchHot>>() {
            @Override
            public void onSuccess(List<YearSearchHot> results) {
                mView.updateHot(results);
            }

            @Override
            public void onError(int errorCode) {
                // Error codes are not mapped here: -1 or the server's errcode goes straight to the
                // view.
                mView.errorResponse(errorCode);
            }
        });
    }

    @Override
    public void search(String searchWord) {
        mModel.search(searchWord, new CallBack<List<YearPos>>() {
            @Override
            public void onSuccess(List<YearPos> response) {
                mView.updateSearch(response);
            }

            @Override
            public void onError(int errorCode) {
                mView.errorResponse(errorCode);
            }
        });
    }
}
