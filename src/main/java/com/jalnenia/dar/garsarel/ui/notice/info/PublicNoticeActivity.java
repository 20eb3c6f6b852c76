/*
 * Shows the text of one system notice whose id comes from the launching Intent. initData reads the
 * id and asks the presenter to load it. The presenter answers with updateInfo, which fills the
 * text and hides the error view, or with networkError, which shows that view. The error view's
 * reload button repeats the request with the same stored id.
 */
package com.jalnenia.dar.garsarel.ui.notice.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.bean.SystemNotice;
import com.jalnenia.dar.garsarel.ui.widget.NetworkErrorView;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;

public class PublicNoticeActivity extends BaseActivity<PublicNoticeContract.Presenter>
        implements PublicNoticeContract.View {

    private NetworkErrorView mNetworkErrorView;

    /**
     * Notice id read from the Intent, or -1 when absent; it is kept so that a reload asks for the
     * same notice.
     */
    private int id;

    private TextView tvContent;

    /**
     * The id travels under the extra key "id", which initData reads back with -1 as the default.
     */
    public static void startPublicNoticeActivity(Context context, int id) {
        Intent intent = new Intent(context, PublicNoticeActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_notice;
    }

    @Override
    protected PublicNoticeContract.Presenter createPresenter() {
        return new PublicNoticePresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.addLeftAction(new TitleBar.ImageAction(R.drawable.action_bar_back_select) {
            @Override
            public void performAction(View view) {
                onBackPressed();
            }
        });

        tvContent = findViewById(R.id.public_notice_content);

        mNetworkErrorView = findViewById(R.id.network_error);

    }

    @Override
    protected void initListener() {
        // This uses mNetworkErrorView, so initView must already have looked it up.
        mNetworkErrorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                mPresenter.getInfo(id);
            }
        });
    }

    @Override
    protected void bindClick(int viewId) {

    }

    @Override
    protected void initData() {
        id = getIntent().getIntExtra("id", -1);
        // Without an id there is nothing to load, so the screen closes; the return keeps getInfo
        // from running with -1.
        if (id == -1) {
            onBackPressed();
            return;
        }
        mPresenter.getInfo(id);
    }

    @Override
    public void updateInfo(SystemNotice systemNotice) {
        // Hiding the error view here clears it after a reload succeeds.
        mNetworkErrorView.setVisibility(View.GONE);
        tvContent.setText(systemNotice.getContent());
    }

    @Override
    public void networkError() {
        mNetworkErrorView.setVisibility(View.VISIBLE);
    }
}
