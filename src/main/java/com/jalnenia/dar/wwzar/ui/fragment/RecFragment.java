/*
 * Shows the home recommendation feed: a carousel header above a two-column list, filled page by
 * page from the recommendation endpoint. Pull-to-refresh and scroll-to-end events from
 * SwipeHeadRecyclerView reach onRefresh and onLoadMore. These build requests tagged with flag 1
 * (first page) or flag 2 (next page) and hand them to DataLoader with this fragment as the
 * callback. notifyMessage uses the flag to replace or extend mBean, the list given to the adapter,
 * and moves mPage on from the server's page metadata. notifyError ends the loading state and
 * decides whether the no-network view shows.
 */
package com.jalnenia.dar.wwzar.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.api.RequestBeanBuilder;
import com.jalnenia.dar.wwzar.constants.NetUrl;
import com.jalnenia.dar.wwzar.net.bean.MainDataBean;
import com.jalnenia.dar.wwzar.project.common.base.BaseFragment;
import com.jalnenia.dar.wwzar.project.library.constants.InfoType;
import com.jalnenia.dar.wwzar.project.library.net.bean.ResponseData;
import com.jalnenia.dar.wwzar.project.library.net.data.DataCallback;
import com.jalnenia.dar.wwzar.project.library.net.data.DataLoadType;
import com.jalnenia.dar.wwzar.project.library.net.data.DataLoader;
import com.jalnenia.dar.wwzar.project.library.util.FastJsonUtils;
import com.jalnenia.dar.wwzar.project.library.widght.CustomToast;
import com.jalnenia.dar.wwzar.ui.adapter.RecRecyclerAdapter;
import com.jalnenia.dar.wwzar.ui.view.BannerView;
import com.jalnenia.dar.wwzar.ui.view.RecGridSpacingItemDecoration;
import com.jalnenia.dar.wwzar.ui.view.SwipeHeadRecyclerView;

import java.net.ConnectException;
import java.util.ArrayList;

/**
 * 首页推荐
 * <p>
 */

public class RecFragment extends BaseFragment implements OnItemClickListener, DataCallback, SwipeHeadRecyclerView.OnLoadListener {

    /**
     * List handed to the adapter; the code changes it in place and then calls notifyDataSetChanged
     * rather than passing a new list.
     */
    private ArrayList<MainDataBean.DataItem> mBean = new ArrayList<>();
    /**
     * Next page number to request, starting at 1; after each successful load it is set to the
     * server's currentPage + 1, so it is 2 once page 1 has arrived.
     */
    private int mPage = 1;
    /**
     * Total page count from the last first-page response; with 3 pages, mPage becomes 4 after page
     * 3, and 4 > 3 makes onLoadMore stop paging.
     */
    private int mPageCount = 1;

    @BindView(R.id.swipeRecyclerView)
    SwipeHeadRecyclerView swipeHeadRecyclerView;
    Unbinder unbinder;
    /**
     * False until the first first-page response has been handled, which happens after a 2-second
     * delay; it is also passed as fromNet by onRefresh.
     */
    private boolean isRefresh = false;

    private BannerView headerView;
    private RecRecyclerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void initParams() {

    }

    /**
     * 绑定布局文件
     *
     * @param inflater           :参数1
     * @param container          :参数2
     * @param savedInstanceState :参数3
     * @return
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        // Binding must come before initView and initListeners, which both use
        // swipeHeadRecyclerView; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initParams();
        initListeners();
        return view;
    }

    private void initView() {
        headerView = new BannerView(getContext());//初始化轮播图
        swipeHeadRecyclerView.setHeaderView(headerView);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        swipeHeadRecyclerView.getRecyclerView().setLayoutManager(manager);
        // The 2 passed to the decoration matches the two grid columns set just above.
        swipeHeadRecyclerView.getRecyclerView().addItemDecoration(new RecGridSpacingItemDecoration(getActivity(), 2, 15, true));//设置ItemDecoration
    }


    /**
     * 加载数据
     *
     * @param fromNet 是否直接从网络加载
     */
    public void loadData(boolean fromNet) {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(getActivity());
        // Flag 1 tells notifyMessage to replace the list; loadMore sends flag 2 so its response is
        // appended instead.
        builder.setFlage(1).setType(InfoType.GET_REQUEST);
        // The page size is fixed at 20, and notifyMessage relies on it when it treats a first page
        // of fewer than 20 items as the last one.
        builder.setUrl(NetUrl.REQUEST_RECOMMEND + "&per-page=20&page=" + mPage + "&expand=praise,favorite,commentCount");
        // The request is the same in both branches; only the load type differs.
        if (fromNet) {
            DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET);
        } else {
            DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_CACHE_LAZY_NET);
        }
    }


    /**
     * 加载下一页
     */
    public void loadMore() {
        // No new request is made while the previous load-more task, tracked by requestID, is still
        // pending, so repeated scroll-end events don't fetch the same page twice.
        if (!DataLoader.getInstance().isHasTask(requestID)) {
            RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(getActivity());
            builder.setFlage(2).setType(InfoType.GET_REQUEST);
            builder.setUrl(NetUrl.REQUEST_RECOMMEND + "&per-page=20&page=" + mPage + "&expand=praise,favorite,commentCount");
            // Next pages always come from the network and are never saved; the returned id is
            // stored for the pending check above.
            requestID = DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET_NEVER_SAVE);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        adapter = new RecRecyclerAdapter(getActivity(), mBean);
        swipeHeadRecyclerView.setAdapter(adapter);
        swipeHeadRecyclerView.setOnLoadListener(this);//加载刷新
        swipeHeadRecyclerView.setRefreshing(true);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        //请求网络数据重置页数
        mPage = 1;

        // isRefresh serves as fromNet, so the first pull allows the cache-then-network load and
        // later pulls go straight to the network.
        loadData(isRefresh);
        //刷新广告条
        swipeHeadRecyclerView.setBannerViewRefresh(headerView);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        if (swipeHeadRecyclerView != null) {
            // mPage already points one past the last loaded page, so it exceeds mPageCount only
            // after the final page has arrived.
            if (mPage > mPageCount) {
                swipeHeadRecyclerView.onNoMore(getString(R.string.data_loaded));
            } else {
                loadMore();
                // The loading indicator stops as soon as the request is queued; the new items come
                // later through notifyMessage, which notifies the adapter again.
                swipeHeadRecyclerView.stopLoadingMore();
                //刷新recyclerView
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onItemClick(int position) {
        Toast.makeText(getActivity(), "点击了第" + position + "个", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notifyMessage(ResponseData responseData, ResponseData mDataObject) throws Exception {
        // Any successful response, first page or next, hides the no-network view.
        swipeHeadRecyclerView.setNoNetworkView(false);
        //判断是刷新请求还是加载更多请求
        if (responseData.flag == 1) {
            // On the first response, completing the refresh animation is delayed by 2 seconds and
            // only then is isRefresh set; the null check covers the field being cleared by unbind
            // before the delay ends.
            if (!isRefresh) {
                //第一次请求网络
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        //刷新成功
                        isRefresh = true;
                        if (swipeHeadRecyclerView != null) {
                            swipeHeadRecyclerView.complete();
                        }
                    }

                }, 2 * 1000);//在定时器中处理数据，造成假象刷新

            } else {
                swipeHeadRecyclerView.complete();
            }
            //清除数据
            mBean.clear();
            //解析数据
            MainDataBean data = FastJsonUtils.parseObject(mDataObject.data.toString(), MainDataBean.class);
            //重新设置页数
            mPage = data._meta.currentPage + 1;
            //添加集合
            mBean.addAll(data.items);
            //刷新recyclerView
            adapter.notifyDataSetChanged();
            // The page count is only updated on first-page responses; load-more responses keep the
            // value from the last refresh.
            mPageCount = data._meta.pageCount;
            // mPage == 2 means page 1 was just loaded, and fewer than the 20 requested items means
            // there is nothing further; for example, 12 items show the all-loaded footer at once.
            if (mPage == 2 && mBean.size() < 20) {
                swipeHeadRecyclerView.onNoMore(getString(R.string.data_loaded));
            }

            // For an empty result, the footer is hidden, the no-more text is blank and a new
            // adapter is set over the same list.
            if (mBean.size() == 0 ) {
                //没有数据
                swipeHeadRecyclerView.hideFooterView();
                swipeHeadRecyclerView.onNoMore("");
                //刷新recyclerView
                adapter = new RecRecyclerAdapter(getActivity(), mBean);
                swipeHeadRecyclerView.setAdapter(adapter);
            }
        } else {
            //加载更多
            swipeHeadRecyclerView.displayFooterView();
            //解析数据
            MainDataBean data = FastJsonUtils.parseObject(mDataObject.data.toString(), MainDataBean.class);
            //重新设置页数
            mPage = data._meta.currentPage + 1;
            //添加集合
            mBean.addAll(data.items);
            //刷新recyclerView
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void preExecute(ResponseData status) {
        //调用请求开始
    }

    @Override
    public void notifyError(ResponseData error, ResponseData mDataObject, Exception e) {
        // Both the refresh and load-more indicators are ended, because this callback does not
        // check which request failed.
        swipeHeadRecyclerView.complete();
        swipeHeadRecyclerView.hideFooterView();//隐藏加载更多
        //处理执行错误和异常
        if (mDataObject == null) {
            // A missing response object is replaced so that a message can be assigned and shown
            // below.
            mDataObject = new ResponseData();
        }
        // Connection failures get the app's network-error text; other failures keep the server
        // message, or an empty string when there is none.
        if (e != null && e instanceof ConnectException) {
            mDataObject.message = getResources().getString(R.string.dialog_tip_net_error);
        } else {
            mDataObject.message = (mDataObject == null || mDataObject.message == null) ? "" : mDataObject.message;
        }

        // The no-network view appears only when nothing has been loaded; when items are already
        // listed they stay, and only the toast reports the error.
        if (mBean == null || mBean.size() == 0) {
            //初始化View,没有数据，显示错误提示信息;
            swipeHeadRecyclerView.setNoNetworkView(true);
        } else {
            ////初始化View,有数据，隐藏错误提示信息;
            swipeHeadRecyclerView.setNoNetworkView(false);
        }
        //只提示最后的异常和错误
        CustomToast.show(mDataObject);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view field; a second call throws, as RecFragment_ViewBinding shows.
        unbinder.unbind();
    }
}
