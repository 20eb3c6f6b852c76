/*
 * Shows the user's notice list. initData sets up the title bar, the list adapter and the empty and
 * error views, initView adds the item and reload handlers, and initListener asks the presenter to
 * load the list. The presenter answers through setNoticeList or noticeListError, which switch
 * between the list, the empty layout and the network error view. Tapping a row marks that notice
 * as read in memory, opens its detail screen and redraws the list so the new badge disappears.
 */
package com.garsarel.chinatown.ui.notice.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.adapter.BaseListAdapter;
import com.garsarel.chinatown.base.BaseActivity;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.bean.Notice;
import com.garsarel.chinatown.image.ImageLoader;
import com.garsarel.chinatown.ui.notice.info.NoticeActivity;
import com.garsarel.chinatown.ui.notice.list.NoticeListContract.NoticeListPresenter;
import com.garsarel.chinatown.ui.notice.list.NoticeListContract.NoticeListView;
import com.garsarel.chinatown.ui.widget.NetworkErrorView;
import com.garsarel.chinatown.ui.widget.TitleBar;
import com.garsarel.chinatown.util.DateUtil;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class NoticeListActivity extends BaseActivity implements NoticeListView {

    private ListView listView;
    private BaseListAdapter<Notice> adapter;

    private View emptyView;
    private NetworkErrorView errorView;

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    /**
     * Opens this screen from any context with a plain intent that carries no extras.
     */
    public static void startNoticeListActivity(Context context) {
        Intent intent = new Intent(context, NoticeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    /**
     * Supplies the presenter returned by createPresenter; the load and reload calls cast presenter
     * to NoticeListPresenter, so this must return one.
     */
    protected NoticeListPresenter initPresenter() {
        return new NoticeListPresenterImpl();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        attachPresenter();

        listView = (ListView) findViewById(R.id.notice_list);
        // Each row is filled by bindNotice from one Notice; rows only arrive through setData in
        // setNoticeList.
        adapter = new BaseListAdapter<Notice>(this, R.layout.item_notice_list) {

            @Override
            protected void convert(ViewHolder holder, Notice notice, int position) {
                bindNotice(holder, notice, position);
            }

            protected void bindNotice(ViewHolder holder, Notice notice, int position) {
                long time = 0;
                try {
                    // The 'T' between date and time is replaced by a space before parsing; if
                    // parsing fails, time stays 0 and the row shows a span measured from the
                    // epoch.
                    time = DateUtil.parseTime(notice.getCreate_time().replace("T", " "));
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
                // The span is measured from now, so a notice five minutes old reads as five
                // minutes ago in the device language.
                String date = DateUtils.getRelativeTimeSpanString(time).toString();
                // a span of zero minutes is shown as "just now"
                holder.setText(R.id.notice_time, date.indexOf("0分钟") == 0 ? "刚刚" : date);
                // The new badge shows only for status 1, so the status 2 set on tap hides it.
                holder.setVisible(R.id.new_notice, notice.getStatus() == 1);
                ImageLoader.loadImage(context,
                        notice.getAvatar(),
                        R.mipmap.avatar_def,
                        ((ImageView) holder.getView(R.id.notice_icon)));
                holder.setText(R.id.notice_normal_name, notice.getSource_user_name());
                holder.setText(R.id.notice_normal_content, notice.getContent());
            }
        };
        listView.setAdapter(adapter);

        errorView = (NetworkErrorView) findViewById(R.id.network_error);
        emptyView = findViewById(R.id.no_content_layout);
    }

    /**
     * Sets the title bar text and makes its back button act like the system back key; it does
     * nothing with the presenter.
     */
    private void attachPresenter() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("通知");
        titleBar.setBackButton(new TitleBar.BackButtonListener(R.drawable.action_bar_back_select) {
            @Override
            public void onAction(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    protected void initView() {
        // Relies on initData having already created listView and adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Notice notice = adapter.getItem(position);
                // mark the notice as read before opening it
                notice.setStatus(2);
                NoticeActivity.startNoticeActivity(NoticeListActivity.this, notice);
                // Redraws the rows so the changed status removes the badge from the tapped row.
                adapter.notifyDataSetChanged();
            }
        });

        // Retry reloads the whole list through the presenter.
        errorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                ((NoticeListPresenter) presenter).loadNoticeList();
            }
        });
    }


    /**
     * The first load of the list starts here, once the views and handlers are in place.
     */
    @Override
    protected void initListener() {
        ((NoticeListPresenter) presenter).loadNoticeList();
    }


    @Override
    protected void onViewClicked(int viewId) {
        switch (viewId) {
        }
    }


    @Override
    public void setNoticeList(List<Notice> noticeList) {
        // Any successful response hides the error view first, whatever the list holds.
        errorView.setVisibility(View.GONE);

        // On null or empty input only the empty layout is shown; setData is skipped, so the
        // adapter keeps any rows it already had.
        if (noticeList == null || noticeList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.setData(noticeList);
        }
    }

    @Override
    public void noticeListError() {
        emptyView.setVisibility(View.GONE);
        // Hiding the empty layout here keeps it and the error view from showing together.
        errorView.setVisibility(View.VISIBLE);
    }

}
