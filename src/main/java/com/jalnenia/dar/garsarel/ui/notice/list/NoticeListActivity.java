/*
 * Shows the user's notices in a list and opens one when it is tapped. initData asks the presenter
 * for the list. The presenter calls back setNoticeList, which fills the adapter or shows the empty
 * layout, or noticeListError, which shows the network error view whose reload button repeats the
 * request. Each row shows a relative creation time, an avatar, the sender name, the content and a
 * marker for unread status 1. Tapping a row sets its notice to status 2 before opening it.
 */
package com.jalnenia.dar.garsarel.ui.notice.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.LvCommonAdapter;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.bean.Notice;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.jalnenia.dar.garsarel.ui.notice.info.NoticeActivity;
import com.jalnenia.dar.garsarel.ui.widget.NetworkErrorView;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class NoticeListActivity extends BaseActivity<NoticeListContract.Presenter>
        implements NoticeListContract.View {
    private ListView rlNotice;
    private LvCommonAdapter<Notice> mAdapter;
    private static final String TAG = "NoticeListActivity";
    private NetworkErrorView networkErrorView;
    private View noContentLayout;

    public static void startNoticeListActivity(Context context) {
        Intent intent = new Intent(context, NoticeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    @Override
    protected NoticeListContract.Presenter createPresenter() {
        return new NoticeListPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar();
        rlNotice = findViewById(R.id.notice_list);
        // Each row is bound in convert from one Notice taken from the adapter's data.
        mAdapter = new LvCommonAdapter<Notice>(this, R.layout.item_notice_list) {
            @Override
            protected void convert(ViewHolder holder, Notice notice, int position) {
                try {
                    // create_time has its "T" replaced by a space so that it fits the pattern in
                    // stringTime2Millis, and the platform then turns the resulting milliseconds
                    // into text relative to now.
                    String timeStr = DateUtils.getRelativeTimeSpanString(
                            stringTime2Millis(notice.getCreate_time().replace("T", " "))).toString();
                    // Times under a minute are shown as "just now"
                    if (timeStr.indexOf("0分钟") == 0) {
                        timeStr = "刚刚";
                    }
                    holder.setText(R.id.notice_time, timeStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Status 1 shows the new marker; any other value, such as 2 after a tap, hides it.
                holder.setVisible(R.id.new_notice, notice.getStatus() == 1);
                GlideUtils.loadCircleImage(mContext, notice.getAvatar(),
                        R.mipmap.avatar_def, (ImageView) holder.getView(R.id.notice_icon));
                holder.setText(R.id.notice_normal_name, notice.getSource_user_name());
                holder.setText(R.id.notice_normal_content, notice.getContent());
            }
        };
        rlNotice.setAdapter(mAdapter);
        networkErrorView = findViewById(R.id.network_error);
        noContentLayout = findViewById(R.id.no_content_layout);
    }

    /**
     * Parses with the device's default time zone and locale, and a string that does not fit
     * yyyy-MM-dd HH:mm:ss throws ParseException, which convert catches.
     */
    private long stringTime2Millis(String time) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.parse(time).getTime();
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("通知");
        titleBar.addLeftAction(new TitleBar.ImageAction(R.drawable.action_bar_back_select) {
            @Override
            public void performAction(View view) {
                NoticeListActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void initListener() {
        rlNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Notice notice = (Notice) mAdapter.getItem(position);
                // The status changes only on the local Notice object, and notifyDataSetChanged
                // redraws the row so its new marker is gone.
                notice.setStatus(2);
                NoticeActivity.startNoticeActivity(NoticeListActivity.this, notice);
                mAdapter.notifyDataSetChanged();
            }
        });
        networkErrorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                mPresenter.getNoticeList();
            }
        });
    }

    @Override
    protected void bindClick(int viewId) {

    }

    @Override
    protected void initData() {
        mPresenter.getNoticeList();
    }

    @Override
    public void setNoticeList(List<Notice> noticeList) {
        networkErrorView.setVisibility(View.GONE);
        // A null or empty list shows the empty layout and leaves the adapter's current rows
        // untouched.
        if (noticeList == null || noticeList.size() == 0) {
            noContentLayout.setVisibility(View.VISIBLE);
        } else {
            noContentLayout.setVisibility(View.GONE);
            mAdapter.update(noticeList);
        }
    }

    @Override
    public void noticeListError() {
        // Hiding the empty layout keeps only one of the two state views on screen at a time.
        noContentLayout.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.VISIBLE);
    }
}
