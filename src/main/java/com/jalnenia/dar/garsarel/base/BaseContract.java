/*
 * Contract for the base screens: views show loading, toasts and errors; the model is a marker
 * type; presenters build models and attach or detach views.
 */
package com.jalnenia.dar.garsarel.base;

public interface BaseContract {

    interface BaseView {
        void showLoading(String text);

        void closeLoading();

        void toast(String text);

        boolean errorResponse(int errorCode);
    }

    interface BaseModel {

    }

    interface BasePresenter<T extends BaseView, U extends BaseModel> {
        U initModel();

        void attachView(T view);

        void detachView();
    }
}
