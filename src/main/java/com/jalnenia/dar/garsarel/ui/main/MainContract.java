/*
 * Declares empty Model, View and Presenter types for the main screen, which type MainActivity's
 * presenter.
 */
package com.jalnenia.dar.garsarel.ui.main;

import com.jalnenia.dar.garsarel.base.BaseContract;

public interface MainContract extends BaseContract {

    interface Model extends BaseModel {

    }

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View, Model> {

    }

}
