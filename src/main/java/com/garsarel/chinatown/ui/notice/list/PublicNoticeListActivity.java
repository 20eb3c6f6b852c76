/*
 * Lists system-wide notices. Each row shows a PublicNotice's type name, type icon, trimmed
 * creation time and content, plus an enter button. Each button carries its PublicNotice as a view
 * tag and uses one shared click listener, which opens either a notice detail screen or a YearPos
 * detail screen depending on the notice's type string. Loading starts in initListener and again on
 * retry from the error view. The presenter then calls setPublicNotice or networkError to switch
 * between the list, the no-data layout and the error view.
 */
package com.garsarel.chinatown.ui.notice.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.adapter.BaseListAdapter;
import com.garsarel.chinatown.base.BaseActivity;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.bean.PublicNotice;
import com.garsarel.chinatown.bean.SystemNotice;
import com.garsarel.chinatown.bean.YearPos;
import com.garsarel.chinatown.ui.notice.info.PublicNoticeActivity;
import com.garsarel.chinatown.ui.notice.list.PublicNoticeListContract.PublicNoticeListPresenter;
import com.garsarel.chinatown.ui.notice.list.PublicNoticeListContract.PublicNoticeListView;
import com.garsarel.chinatown.ui.widget.NetworkErrorView;
import com.garsarel.chinatown.ui.widget.NoDataLayout;
import com.garsarel.chinatown.ui.widget.TitleBar;
import com.garsarel.chinatown.ui.year.info.YearPosInfoActivity;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class PublicNoticeListActivity extends BaseActivity implements PublicNoticeListView {
    private ListView listView;
    private BaseListAdapter<PublicNotice> adapter;

    private NoDataLayout noDataView;
    private NetworkErrorView errorView;

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    /**
     * Opens the list with a plain intent and no extras.
     */
    public static void startPublicNoticeActivity(Context context) {
        Intent intent = new Intent(context, PublicNoticeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_list_notice;
    }

    /**
     * The result is later cast to PublicNoticeListPresenter for both the first load and the retry.
     */
    protected PublicNoticeListPresenter initPresenter() {
        return new PublicNoticePresenterImpl();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        attachPresenter();

        listView = (ListView) findViewById(R.id.lv_public_notice);
        adapter = new BaseListAdapter<PublicNotice>(this, R.layout.item_public_notice_list) {

            @Override
            protected void convert(ViewHolder holder, PublicNotice publicNotice, int position) {
                bindPublicNotice(holder, publicNotice, position);
            }

            protected void bindPublicNotice(ViewHolder holder, PublicNotice publicNotice, int position) {
                holder.setText(R.id.tv_notice_type, publicNotice.getTypeName());

                int typeIcon = publicNotice.getTypeIcon();
                // -1 marks a type without an icon; the image view is then cleared.
                if (typeIcon != -1) {
                    holder.setImageResource(R.id.iv_notice_type, typeIcon);
                } else {
                    holder.setImageDrawable(R.id.iv_notice_type, null);
                }
                String create_time = publicNotice.getCreate_time();
                // drop the fractional seconds when present
                int dotIndex = create_time.indexOf(".");
                // A time with a fractional part keeps only the text before the first dot, and then
                // the 'T' becomes a space; a time without a dot only has its 'T' replaced.
                holder.setText(R.id.tv_notice_time, (dotIndex >= 0 ? create_time.substring(0, dotIndex) : create_time).replace("T", " "));
                holder.setText(R.id.tv_notice_content, publicNotice.getContent());
                // The tag lets the shared clickListener find which notice the tapped button
                // belongs to; binding a recycled row again overwrites both the tag and the
                // listener.
                holder.setTag(R.id.btn_enter, publicNotice);
                holder.setOnClickListener(R.id.btn_enter, clickListener);
            }
        };
        listView.setAdapter(adapter);

        noDataView = (NoDataLayout) findViewById(R.id.no_data);
        errorView = (NetworkErrorView) findViewById(R.id.network_error);
    }

    /**
     * Sets the title and makes the back button finish this activity directly, bypassing
     * onBackPressed.
     */
    private void attachPresenter() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("系统通知");
        titleBar.setBackButton(new TitleBar.BackButtonListener(R.drawable.action_bar_back_select) {
            @Override
            public void onAction(View v) {
                finish();
            }
        });
    }


    @Override
    protected void initView() {
        // Retry repeats the same load call that initListener makes.
        errorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                ((PublicNoticeListPresenter) presenter).loadPublicNotice();
            }
        });
    }


    @Override
    protected void initListener() { ((PublicNoticeListPresenter) presenter).loadPublicNotice(); }


    @Override
    protected void onViewClicked(int viewId) {
        switch (viewId) {
        }
    }


    @Override
    public void setPublicNotice(List<PublicNotice> noticeList) {
        errorView.setVisibility(View.GONE);

        // Null or empty input shows the no-data layout and leaves any earlier rows in the adapter.
        if (noticeList == null || noticeList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
            adapter.setData(noticeList);
        }
    }

    @Override
    public void networkError() {
        // Showing the error hides the no-data layout, so at most one of the two is visible.
        errorView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
    }

    /**
     * Field initializers run during construction, so this listener already exists when initData
     * binds the first row.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // Only PublicNotice tags are handled; a missing tag or a tag of another type makes the
            // tap do nothing.
            if (tag != null && tag instanceof PublicNotice) {
                PublicNotice publicNotice = (PublicNotice) tag;
                switch (publicNotice.getType()) {
                    // Entries of type 'notice' open PublicNoticeActivity with the attached
                    // SystemNotice's id; if no SystemNotice is attached, the tap is ignored.
                    case "notice":
                        SystemNotice notice = publicNotice.getNotice();
                        if (notice != null) {
                            PublicNoticeActivity.startPublicNoticeActivity(PublicNoticeListActivity.this, notice.getId());
                        }
                        break;
                    // Types 'activity' and 'show' both open YearPosInfoActivity for the attached
                    // active_show entry; any other type string matches no case and the tap does
                    // nothing.
                    case "activity":
                    case "show":
                        YearPos yearPos = publicNotice.getActive_show();
                        if (yearPos != null) {
                            YearPosInfoActivity.startYearPosInfoActivity(PublicNoticeListActivity.this, yearPos.getId());
                        }
                        break;
                }
            }
        }
    };
}
