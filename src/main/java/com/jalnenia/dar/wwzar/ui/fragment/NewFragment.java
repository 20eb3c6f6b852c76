/*
 * Shows a two-column, pull-to-refresh grid of items fetched 20 per page from the REQUEST_NEW
 * endpoint. onCreateView only binds the views, and onInit then runs initView, initParams and
 * initListeners in that order, so onInit must come after binding. onRefresh and onLoadMore send
 * DataLoader requests tagged with flag 1 or 2, and notifyMessage uses header.flag to either
 * replace mBean or append to it. The adapter shows mBean by reference.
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
import com.jalnenia.dar.wwzar.ui.adapter.CustomRecyclerAdapter;
import com.jalnenia.dar.wwzar.ui.view.GridSpacingItemDecoration;
import com.jalnenia.dar.wwzar.ui.view.SwipeRecyclerView;

import java.net.ConnectException;
import java.util.ArrayList;

/**
 * 最新
 */

public class NewFragment extends BaseFragment implements OnItemClickListener, DataCallback, SwipeRecyclerView.OnLoadListener {
    @BindView(R.id.swipeRecyclerView)
    SwipeRecyclerView swipeRecyclerView;
    Unbinder unbinder;
    private CustomRecyclerAdapter adapter;
    private ArrayList<MainDataBean.DataItem> mBean = new ArrayList<>();
    private int mPage = 1;//页数
    /**
     * Page count from the last first-page result; once mPage exceeds it, e.g. mPage 4 against 3
     * pages, onLoadMore asks for nothing more.
     */
    private int mPageCount = 1;
    private String mUrl;
    private int fragmentPage = 0;
    /**
     * False until one second after the first first-page result, so only the initial refresh uses
     * FROM_CACHE_LAZY_NET and later refreshes use FROM_NET.
     */
    private boolean isRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void onInit() {
        initView();
        initParams();
        initListeners();
    }

    private void initView() {
        // Two spans give a two-column grid, and the decoration is given the same count.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        swipeRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        swipeRecyclerView.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(2, 15, false));

    }

    public void loadData(boolean refresh) {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(getActivity());
        builder.setFlage(1).setType(InfoType.GET_REQUEST);
        // mPage is read when the URL is built, which is why onRefresh resets it to 1 first.
        builder.setUrl(NetUrl.REQUEST_NEW + "&per-page=20&page=" + mPage + "&expand=praise,favorite,commentCount");
        if (refresh) {
            DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET);
        } else {
            DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_CACHE_LAZY_NET);
        }
    }

    public void loadMore() {
        // Sends no new load-more request while the one recorded in requestID is still pending, so
        // fast scrolling cannot fetch the same page twice.
        if (!DataLoader.getInstance().isHasTask(requestID)) {
            RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(getActivity());
            builder.setFlage(2).setType(InfoType.GET_REQUEST);
            builder.setUrl(NetUrl.REQUEST_NEW + "&per-page=20&page=" + mPage + "&expand=praise,favorite,commentCount");
            requestID = DataLoader.getInstance().loadData(
                    this, builder.syncRequest(),
                    DataLoadType.FROM_NET_NEVER_SAVE);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        adapter = new CustomRecyclerAdapter(getActivity(), mBean);
        swipeRecyclerView.setAdapter(adapter);
        swipeRecyclerView.setOnLoadListener(this);
        swipeRecyclerView.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        loadData(isRefresh);
    }

    @Override
    public void onLoadMore() {
        if (swipeRecyclerView != null) {
            // Past the last page, only the no-more text is shown and no request is made.
            if (mPage > mPageCount) {
                swipeRecyclerView.onNoMore(getString(R.string.data_loaded));
            } else {
                loadMore();
                // The footer indicator stops right after the request is issued; new items appear
                // when notifyMessage handles the flag 2 result.
                swipeRecyclerView.stopLoadingMore();
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onItemClick(int position) {
        Toast.makeText(getActivity(), "点击了第" + position + "个", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notifyMessage(ResponseData header, ResponseData response) throws Exception {

        swipeRecyclerView.setNoNetworkView(false);
        if (header.flag == 1) {
            if (!isRefresh) {
                // On the first load only, completing the refresh indicator waits 1000 ms and then
                // sets isRefresh; the null check covers the view being unbound in that second.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = true;
                        if (swipeRecyclerView != null) {
                            swipeRecyclerView.complete();
                        }
                    }
                }, 1000);
            } else {
                swipeRecyclerView.complete();
            }
            mBean.clear();
            MainDataBean page = FastJsonUtils.parseObject(response.data.toString(), MainDataBean.class);
            // E.g. currentPage 1 in the response makes mPage 2, the page the next load-more asks
            // for.
            mPage = page._meta.currentPage + 1;
            mBean.addAll(page.items);
            adapter.notifyDataSetChanged();
            mPageCount = page._meta.pageCount;
            // A first page under 20 items, e.g. 12, shows the done text; unlike the empty case
            // below, the footer stays visible and the adapter is kept.
            if (mPage == 2 && mBean.size() < 20) {
                swipeRecyclerView.onNoMore(getString(R.string.data_loaded));
            }
            // An empty first page hides the footer, shows an empty no-more text and attaches a
            // fresh adapter over the same list.
            if (mBean.size() == 0) {
                swipeRecyclerView.hideFooterView();
                swipeRecyclerView.onNoMore("");
                adapter = new CustomRecyclerAdapter(getActivity(), mBean);
                swipeRecyclerView.setAdapter(adapter);
            }
        } else {
            // Load-more result: the footer is shown again and the items are appended without
            // clearing.
            swipeRecyclerView.displayFooterView();
            MainDataBean page = FastJsonUtils.parseObject(response.data.toString(), MainDataBean.class);
            mPage = page._meta.currentPage + 1;
            mBean.addAll(page.items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyError(ResponseData header, ResponseData response, Exception e) {
        swipeRecyclerView.complete();
        if (response == null) {
            response = new ResponseData();
        }
        // A connection failure shows the app's network-error text; other errors keep the server
        // message or fall back to empty text.
        if (e != null && e instanceof ConnectException) {
            response.message = getResources().getString(R.string.dialog_tip_net_error);
        } else {
            response.message = response != null && response.message != null ? response.message : "";
        }
        // The no-network view appears only when the list is empty, so earlier items stay visible
        // after a failed load.
        if (mBean != null && mBean.size() != 0) {
            swipeRecyclerView.setNoNetworkView(false);
        } else {
            swipeRecyclerView.setNoNetworkView(true);
        }
        CustomToast.show(response);
    }


    @Override
    public void preExecute(ResponseData header) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets swipeRecyclerView to null, so any later use of it has to check for null.
        unbinder.unbind();
    }

}
