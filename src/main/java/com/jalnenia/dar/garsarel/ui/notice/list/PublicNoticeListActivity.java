/*
 * Shows a list of public notices and lets the user open the matching detail screen for each one.
 * initData asks the presenter for the list, and the reload button on the error view asks again.
 * The presenter answers through setPublicNotice or networkError, which switch between the list, a
 * no-data layout and the error view. Each row stores its PublicNotice as the tag of its enter
 * button, and the shared itemClick listener reads that tag back to decide which screen to open.
 */
package com.jalnenia.dar.garsarel.ui.notice.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.LvCommonAdapter;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.bean.PublicNotice;
import com.jalnenia.dar.garsarel.bean.SystemNotice;
import com.jalnenia.dar.garsarel.bean.YearPos;
import com.jalnenia.dar.garsarel.ui.notice.info.PublicNoticeActivity;
import com.jalnenia.dar.garsarel.ui.widget.NetworkErrorView;
import com.jalnenia.dar.garsarel.ui.widget.NoDataLayout;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.jalnenia.dar.garsarel.ui.year.info.YearPosInfoActivity;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class PublicNoticeListActivity extends BaseActivity<PublicNoticeListContract.Presenter>
    implements PublicNoticeListContract.View {
    private ListView lvPublicNotice;
    private LvCommonAdapter<PublicNotice> mAdapter;
    private NoDataLayout mNoDataLayout;
    private NetworkErrorView mNetworkErrorView;

    /**
     * Starts this list screen from any context; no extras are passed or read.
     */
    public static void startPublicNoticeActivity(Context context) {
        context.startActivity(new Intent(context, PublicNoticeListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_list_notice;
    }

    @Override
    protected PublicNoticeListContract.Presenter createPresenter() {
        return new PublicNoticeListPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar();

        lvPublicNotice = findViewById(R.id.lv_public_notice);
        // The adapter is kept in mAdapter so setPublicNotice can push new data into it; each row
        // is bound in convert below.
        lvPublicNotice.setAdapter((mAdapter = new LvCommonAdapter<PublicNotice>(this, R.layout.item_public_notice_list) {
            @Override
            protected void convert(ViewHolder holder, PublicNotice publicNotice, int position) {
                holder.setText(R.id.tv_notice_type, publicNotice.getTypeName());
                int typeIcon = publicNotice.getTypeIcon();
                // -1 means the notice has no icon, and then the image view is cleared.
                if (typeIcon != -1) {
                    holder.setImageResource(R.id.iv_notice_type, typeIcon);
                } else {
                    holder.setImageDrawable(R.id.iv_notice_type, null);
                }
                // The timestamp is shown without fractional seconds and with the date/time 'T'
                // replaced by a space, so a value shaped like yyyy-MM-ddTHH:mm:ss.SSS is shown as
                // yyyy-MM-dd HH:mm:ss; a value with no dot is only given the 'T' replacement.
                String create_time = publicNotice.getCreate_time();
                // drop fractional seconds when present
                int dotIndex = create_time.indexOf(".");
                String time = dotIndex >= 0 ? create_time.substring(0, dotIndex) : create_time;
                holder.setText(R.id.tv_notice_time, time.replace("T", " "));
                holder.setText(R.id.tv_notice_content, publicNotice.getContent());
                // The notice is attached to the button rather than looked up by position, so
                // itemClick needs no adapter index; itemClick is an instance field set at
                // construction, so it already exists when rows are bound.
                holder.setTag(R.id.btn_enter, publicNotice);
                holder.setOnClickListener(R.id.btn_enter, itemClick);
            }
        }));

        mNoDataLayout = findViewById(R.id.no_data);
        mNetworkErrorView = findViewById(R.id.network_error);
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("系统通知");
        titleBar.addLeftAction(new TitleBar.ImageAction(R.drawable.action_bar_back_select) {
            @Override
            public void performAction(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        mNetworkErrorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                // Retrying repeats the same request as initData; the result again arrives through
                // setPublicNotice or networkError.
                mPresenter.getPublicNoticeList();
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.getPublicNoticeList();
    }

    @Override
    public void setPublicNotice(List<PublicNotice> list) {
        // A reply of any kind hides the error view first, then a null or empty list shows the
        // no-data layout instead of being handed to the adapter.
        mNetworkErrorView.setVisibility(View.GONE);

        if (list == null || list.size() == 0) {
            mNoDataLayout.setVisibility(View.VISIBLE);
        } else {
            mNoDataLayout.setVisibility(View.GONE);
            mAdapter.update(list);
        }

    }

    @Override
    public void networkError() {
        // The error view replaces the no-data layout; the list's existing rows are not changed
        // here.
        mNetworkErrorView.setVisibility(View.VISIBLE);
        mNoDataLayout.setVisibility(View.GONE);
    }

    /**
     * No click is bound through the base class here; rows use itemClick instead.
     */
    @Override
    protected void bindClick(int id) {
    }

    /**
     * Handles taps on a row's enter button, using the PublicNotice stored in the button's tag.
     */
    private View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null || !(tag instanceof PublicNotice)) {
                return;
            }
            PublicNotice publicNotice = (PublicNotice) tag;

            // The type string picks the target screen: "notice" opens the notice detail with the
            // nested notice's id, while "activity" and "show" both open the YearPos detail with
            // its id. Any other type, or a missing nested object, does nothing.
            switch (publicNotice.getType()) {
                case "notice":
                    SystemNotice notice = publicNotice.getNotice();
                    if (notice != null) {
                        // 系统通知
                        PublicNoticeActivity.startPublicNoticeActivity(PublicNoticeListActivity.this, notice.getId());
                    }
                    break;
                case "activity":
                case "show":
                    YearPos yearPos = publicNotice.getActive_show();
                    if (yearPos != null) {
                        // 活动或展览
                        YearPosInfoActivity.startYearPosInfoActivity(PublicNoticeListActivity.this, yearPos.getId());
                    }
                    break;
            }
        }
    };
}
