/*
 * Declares the callbacks that tell a list footer its loading, end, error and network states, show
 * or hide it, and report whether it is visible.
 */
package com.jalnenia.dar.wwzar.ui.view.recycleOtherView;

public interface FooterViewListener {

    void onLoadingMore();//加载更多
    void onNoMore(CharSequence text);//没有更多
    void onError(CharSequence text);//加载出错
    void onNetChange(boolean isConnected);//网络在更多的时候监听
    void displayView();//在一些自定义的状态中，会将foot隐藏
    void hideView();
    boolean getIsShowing();
}
