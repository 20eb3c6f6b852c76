/*
 * Shows the full text of a system notice fetched by id. The id comes from the "id" extra, and its
 * absence, read as -1, makes the activity go back without any request. The presenter's getNotice
 * answers through updateInfo, which hides the error view and sets the text, or through
 * networkError, which shows the error view. The error view's reload repeats the request with the
 * same id.
 */
package com.garsarel.chinatown.ui.notice.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.base.BaseActivity;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.bean.SystemNotice;
import com.garsarel.chinatown.ui.widget.NetworkErrorView;
import com.garsarel.chinatown.ui.widget.TitleBar;

/**
 * @desc: 公告详情 视图层
 */
public class PublicNoticeActivity extends BaseActivity implements PublicNoticeContract.PublicNoticeView
{
    /**
     * 公告 id
     */
    private int            mNoticeId;
    /**
     * 内容
     */
    private TextView          mContentView;
    /**
     * 网络错误状态view
     */
    private NetworkErrorView mErrorView;

    /**
     * @return the created Presenter
     */
    @Override
    protected BasePresenter createPresenter()
    {
        // The presenter is cast to PublicNoticePresenter wherever it is used, so it must keep that
        // type.
        return initPresenter();
    }
    /**
     * 启动公告详情
     *
     * @param context
     * @param id      公告 id
     */
    public static void startPublicNoticeActivity(Context context, int id)
    {
        Intent intent = new Intent(context, PublicNoticeActivity.class);
        // initListener reads this key with -1 as the missing value, so callers cannot usefully
        // pass -1 as an id.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
    /**
     * 布局
     */
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_public_notice;
    }

    protected PublicNoticeContract.PublicNoticePresenter initPresenter()
    {
        return new PublicNoticePresenterImpl();
    }
    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // 标题
        TitleBar tb = (TitleBar) findViewById(R.id.title_bar);
        // The back button calls onBackPressed.
        tb.setLeftAction(new TitleBar.BackButtonListener(R.drawable.action_bar_back_select)
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        // 内容
        mContentView = (TextView) findViewById(R.id.public_notice_content);
        // 网络错误状态view
        mErrorView = (NetworkErrorView) findViewById(R.id.network_error);
    }

    @Override
    protected void initView()
    {
        // 重新加载
        mErrorView.setOnReloadListener(new NetworkErrorView.OnReloadListener()
        {
            // Retries with the id stored by initListener.
            @Override
            public void onReload()
            {
                // 获取网络数据
                ((PublicNoticeContract.PublicNoticePresenter) mPresenter).getNotice(mNoticeId);
            }
        });
    }

    @Override
    protected void initListener()
    {
        // A value of -1 means the extra was absent.
        mNoticeId = getIntent().getIntExtra("id", -1);
        if (mNoticeId == -1)
        {
            onBackPressed();
            return;
        }
        // 获取网络数据
        ((PublicNoticeContract.PublicNoticePresenter) mPresenter).getNotice(mNoticeId);
    }

    @Override
    protected void onViewClicked(int id)
    {

    }

    @Override
    public void updateInfo(SystemNotice notice)
    {
        // Hides any error view left by an earlier failed load.
        mErrorView.setVisibility(View.GONE);
        // 公告内容
        mContentView.setText(notice.getContent());
    }

    @Override
    public void networkError()
    {
        mErrorView.setVisibility(View.VISIBLE);
    }
}
