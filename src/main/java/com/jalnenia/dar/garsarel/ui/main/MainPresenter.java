package com.jalnenia.dar.garsarel.ui.main;

import com.jalnenia.dar.garsarel.base.BasePresenter;

/**
 * Presenter of the main screen. The tabs load their own data, so the screen makes no requests and
 * has no model.
 */
public class MainPresenter extends BasePresenter<MainContract.View, MainContract.Model>
        implements MainContract.Presenter {

    @Override
    public MainContract.Model initModel() {
        return null;
    }
}
