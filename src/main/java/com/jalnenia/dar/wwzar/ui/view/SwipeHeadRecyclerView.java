/*
 * Thin subclass that makes SwipeRecyclerView's protected header setter public and forwards a
 * refresh to a banner view.
 */
package com.jalnenia.dar.wwzar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带头部的下拉刷新、上拉加载更多列表：头部是列表的第一行（在网格中占满一行），
 * 所以适配器的数据项从位置1开始
 */
public class SwipeHeadRecyclerView extends SwipeRecyclerView {

    public SwipeHeadRecyclerView(Context context) {
        super(context);
    }

    public SwipeHeadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View headerView) {
        // Adding a header shifts every row by one and redraws the whole list.
        setHeader(headerView);
    }

    /**
     * 刷新头部的轮播图
     */
    public void setBannerViewRefresh(BannerView bannerView) {
        // A null banner is ignored.
        if (bannerView != null) {
            bannerView.onRefresh();
        }
    }
}
