/*
 * Shows a single-column, pull-to-refresh list of items fetched 20 per page from the recommend
 * endpoint, plus a help button that opens a web page. onCreateView binds the views, sets up the
 * list and registers this fragment as the SwipeRecyclerView's load listener. onRefresh and
 * onLoadMore send requests through DataLoader, which answers through notifyMessage or notifyError.
 * Requests tagged with flag 1 replace the list and requests tagged with flag 2 append to it, and
 * notifyMessage picks between these by header.flag.
 */
package com.jalnenia.dar.wwzar.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.jalnenia.dar.wwzar.ui.webview.WebViewActivity;

import java.net.ConnectException;
import java.util.ArrayList;

public class HotFragment extends BaseFragment implements DataCallback, SwipeRecyclerView.OnLoadListener {
    @BindView(R.id.swipeRecyclerView)
    SwipeRecyclerView swipeRecyclerView;
    @BindView(R.id.help)
    ImageView help;
    Unbinder unbinder;
    private CustomRecyclerAdapter adapter;

    /**
     * The adapter shows this list by reference; it is cleared only on a first-page result and only
     * appended to on later pages.
     */
    private ArrayList<MainDataBean.DataItem> mBean = new ArrayList<>();
    /**
     * Next page to request: reset to 1 on refresh, then set to the response's currentPage plus one
     * after each result.
     */
    private int mPage = 1;//页数
    /**
     * Total page count from the last first-page response; onLoadMore stops once mPage exceeds it,
     * e.g. currentPage 3 of 3 gives mPage 4 > 3.
     */
    private int mPageCount = 1;
    /**
     * Stays false until one second after the first first-page result, so only the very first
     * refresh uses FROM_CACHE_LAZY_NET.
     */
    private boolean isRefresh = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Setup runs here, after binding, because initView and initListeners use the bound
        // swipeRecyclerView.
        initView();
        initParams();
        initListeners();
        return view;
    }

    @Override
    protected void onInit() {

    }

    private void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        swipeRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        swipeRecyclerView.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(1, 15, false));
    }


    public void loadData(boolean refresh) {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(getActivity());
        builder.setFlage(1).setType(InfoType.GET_REQUEST);
        builder.setUrl(NetUrl.REQUEST_RECOMMEND + "&per-page=20&page=" + mPage + "&expand=praise,favorite,commentCount");
        // mPage is read when the URL is built, so onRefresh resets it first; refresh true uses
        // FROM_NET and false uses FROM_CACHE_LAZY_NET.
        if (refresh) {
            DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET);
        } else {
            DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_CACHE_LAZY_NET);
        }
    }

    public void loadMore() {
        // Sends nothing while the load-more task recorded in requestID is still pending, so
        // repeated scroll events do not ask for the same page twice.
        if (!DataLoader.getInstance().isHasTask(requestID)) {
            RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(getActivity());
            builder.setFlage(2).setType(InfoType.GET_REQUEST);
            builder.setUrl(NetUrl.REQUEST_RECOMMEND + "&per-page=20&page=" + mPage + "&expand=praise,favorite,commentCount");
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
            if (mPage > mPageCount) {
                swipeRecyclerView.onNoMore(getString(R.string.data_loaded));
            } else {
                loadMore();
                // The footer indicator stops right after the request is issued; appended items
                // show when notifyMessage handles the flag 2 result.
                swipeRecyclerView.stopLoadingMore();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void notifyMessage(ResponseData header, ResponseData response) throws Exception {
        Log.d("abc", "response:" + response.data.toString());
        swipeRecyclerView.setNoNetworkView(false);
        if (header.flag == 1) {
            if (!isRefresh) {
                // On the first load only, completing the refresh indicator waits 1000 ms and then
                // sets isRefresh; the null check covers the view being unbound during that second.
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
            // E.g. a response with currentPage 1 sets mPage to 2, the page the next load-more asks
            // for.
            mPage = page._meta.currentPage + 1;
            mBean.addAll(page.items);
            adapter.notifyDataSetChanged();
            mPageCount = page._meta.pageCount;
            // A first page with fewer than 20 items, e.g. 12, means there is nothing more: the
            // footer is hidden, the done text is shown and a fresh adapter over the same list is
            // attached.
            if (mPage == 2 && mBean.size() < 20) {
                swipeRecyclerView.hideFooterView();
                swipeRecyclerView.onNoMore(getString(R.string.data_loaded));
                adapter = new CustomRecyclerAdapter(getActivity(), mBean);
                swipeRecyclerView.setAdapter(adapter);
            }
            if (mBean.size() == 0) {
                swipeRecyclerView.hideFooterView();
                swipeRecyclerView.onNoMore("");
            }
        } else {
            // Load-more result: the footer is shown again and the page is appended without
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
        swipeRecyclerView.hideFooterView();
        if (response == null) {
            response = new ResponseData();
        }
        // A connection failure shows the app's network-error text; any other error keeps the
        // server message, or empty text if there is none.
        if (e != null && e instanceof ConnectException) {
            response.message = getResources().getString(R.string.dialog_tip_net_error);
        } else {
            response.message = response != null && response.message != null ? response.message : "";
        }
        // The no-network view appears only when nothing is listed yet, so existing items stay
        // visible after a failure.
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
        unbinder.unbind();
    }

    @OnClick(R.id.help)
    public void onViewClicked() {
        // Opens the web view screen with the help page address passed under the "url" extra.
        getActivity().startActivity(new Intent(getActivity(),WebViewActivity.class).putExtra("url", NetUrl.REQUEST_HELP_EN));
    }

}
