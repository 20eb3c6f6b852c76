/*
 * Base presenter that keeps the attached view and, on each attach, asks the subclass's initModel
 * for the model; detaching clears only the view.
 */
package com.jalnenia.dar.garsarel.base;

public abstract class BasePresenter<T extends BaseContract.BaseView, U extends BaseContract.BaseModel> implements BaseContract.BasePresenter<T, U> {
    protected T mView;
    protected U mModel;

    @Override
    public void attachView(T view) {
        mView = view;
        mModel = initModel();
    }

    @Override
    public void detachView() {
        mView = null;
    }

}
