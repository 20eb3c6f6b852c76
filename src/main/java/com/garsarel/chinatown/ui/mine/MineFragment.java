/*
 * Shows the "mine" tab in one of two states: a logged-in area with avatar, name, a new-notice dot
 * and up to two collected spots, or a not-logged-in area with a login button. initData reads the
 * cached name and avatar from UserInfoManager and draws them at once. Each time the fragment
 * becomes visible, the stored token picks which area is shown, and if there is a token the
 * presenter is asked for user info. The MineView callback showUserInfo then starts a new-notice
 * check, writes avatar and name back into the manager, redraws the header and rebuilds the collect
 * rows. Clicks go through onViewClicked to other screens.
 */
package com.garsarel.chinatown.ui.mine;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.base.BaseFragment;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.image.ImageLoader;
import com.garsarel.chinatown.bean.Collect;
import com.garsarel.chinatown.bean.UserInfo;
import com.garsarel.chinatown.util.UserInfoManager;
import com.garsarel.chinatown.ui.collect.CollectActivity;
import com.garsarel.chinatown.ui.coupon.CouponActivity;
import com.garsarel.chinatown.ui.login.LoginActivity;
import com.garsarel.chinatown.ui.main.MainActivity;
import com.garsarel.chinatown.ui.mine.contract.MinePresenter;
import com.garsarel.chinatown.ui.mine.contract.MineView;
import com.garsarel.chinatown.ui.notice.list.NoticeListActivity;
import com.garsarel.chinatown.ui.setting.SettingActivity;
import com.garsarel.chinatown.ui.widget.CollectItemView;
import com.garsarel.chinatown.ui.widget.TitleBar;

import java.util.List;

/**
 * @desc: 我的 视图层
 */
public class MineFragment extends BaseFragment implements MineView
{
    /**
     * 登陆后界面
     */
    private View          mContentLayout;
    /**
     * 未登陆界面
     */
    private View          mNotLoginLayout;
    /**
     * 用户头像
     */
    private ImageView     mUserImage;
    /**
     * 用户名称
     */
    private TextView      mUserName;
    /**
     * 有新公告消息提示小圆点
     */
    private ImageView     mNewNoticeDot;
    /**
     * Holds the CollectItemView rows that showCollects rebuilds on each user-info answer.
     */
    private LinearLayout  mCollectLayout;
    /**
     * Placeholder made visible only when the collect list is null or empty.
     */
    private View          mNoCollectView;
    /**
     * Must be set in initData before updateUserHeader or onVisibilityChanged read it.
     */
    private UserInfoManager mUserManager;

    @Override
    protected BasePresenter createPresenter()
    {
        // onVisibilityChanged and showUserInfo cast mPresenter to MinePresenter, so the presenter
        // made here has to stay of that type.
        return detachPresenter();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_mine;
    }

    /**
     * Only constructs the fragment with no arguments; the presenter comes from createPresenter,
     * not from here.
     */
    public static MineFragment attachPresenter()
    {
        return new MineFragment();
    }

    protected MinePresenter detachPresenter()
    {
        return new MinePresenterImpl();
    }

    @Override
    protected void initView(View rootView)
    {
        // title bar 高度处理
        View statusBar = findView(R.id.status_bar);
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        // From API 21 the placeholder takes the real status bar height; below that it collapses to
        // zero height.
        if (Build.VERSION.SDK_INT >= 21)
        {
            params.height = TitleBar.getStatusBarHeight();
        }
        else
        {
            params.height = 0;
        }
        // 用户头像
        mUserImage = (ImageView) findView(R.id.user_image);
        // 用户名称
        mUserName = (TextView) findView(R.id.user_name);
        mNewNoticeDot = (ImageView) findView(R.id.mine_new_notice);
        // 收藏部分
        mCollectLayout = (LinearLayout) findView(R.id.mine_collect_layout);
        // 尚未收藏
        mNoCollectView = findView(R.id.mine_no_collect);
        // 登陆之后界面
        mContentLayout = findView(R.id.content_layout);
        // 尚未登陆界面
        mNotLoginLayout = findView(R.id.not_login_layout);
    }

    @Override
    protected void initListener()
    {
        findView(R.id.mine_setting).setOnClickListener(this);
        findView(R.id.mine_notice).setOnClickListener(this);
        findView(R.id.login_now).setOnClickListener(this);
        findView(R.id.coupon_more).setOnClickListener(this);
        findView(R.id.spot_collect_more).setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        // 用户信息管理
        mUserManager = UserInfoManager.getInstance(getContext());
        // Shows the cached values straight away, before any network answer arrives.
        updateUserHeader();
    }

    private void updateUserHeader()
    {
        String userName = mUserManager.getUserName();
        String userAvatar = mUserManager.getAvatar();
        // A null or empty avatar skips loading, so the image view keeps its current drawable. The
        // name is set even when null, which TextView shows as empty text.
        if (userAvatar != null && !userAvatar.isEmpty())
        {
            ImageLoader.loadAvatar(getContext(), userAvatar, R.mipmap.avatar_def, mUserImage);
        }
        mUserName.setText(userName);
    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    @Override
    protected void lazyLoad()
    {

    }

    @Override
    protected void onViewClicked(int id)
    {
        // Each listed id opens one screen; any other id does nothing.
        switch (id)
        {
            // 设置
            case R.id.mine_setting:
                SettingActivity.startSettingActivity(getContext());
                break;
            // 通知
            case R.id.mine_notice:
                NoticeListActivity.startNoticeListActivity(getContext());
                break;
            // 立即登陆
            case R.id.login_now:
                LoginActivity.startLoginActivity(getContext());
                break;
            // 优惠券 更多
            case R.id.coupon_more:
                CouponActivity.startCouponActivity(getContext());
                break;
            // 景点收藏 更多
            case R.id.spot_collect_more:
                CollectActivity.startCollectActivity(getContext());
                break;
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible)
    {
        // 是否可见
        if (isVisible)
        {
            // 是否已登录
            if (!TextUtils.isEmpty(mUserManager.getToken()))
            {
                ((MinePresenter) mPresenter).getUserInfo();
                mNotLoginLayout.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                mNotLoginLayout.setVisibility(View.VISIBLE);
                mContentLayout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Writes avatar and name into the manager before updateUserHeader, because that method reads
     * from the manager rather than from userInfo.
     */
    @Override
    public void showUserInfo(UserInfo userInfo)
    {
        ((MinePresenter) mPresenter).checkNewNotice();
        // 缓存头像
        mUserManager.setAvatar(userInfo.getAvatar());
        // 名称
        mUserManager.setUserName(userInfo.getNick_name());
        updateUserHeader();
        // 显示收藏
        showCollects(userInfo.getCollect());
    }
    @Override
    public void showNewNotice()
    {
        mNewNoticeDot.setVisibility(View.VISIBLE);
    }
    /**
     * One listener is shared by all collect rows. It reads the Collect stored as the row's tag in
     * showCollects and opens MainActivity with that spot id.
     */
    private View.OnClickListener collectClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Object tag = v.getTag();
            // A row without a Collect tag is ignored.
            if (tag == null || !(tag instanceof Collect)) { return; }
            // 跳转到景点界面
            Collect collect = (Collect) tag;
            MainActivity.startMainActivity(getContext(), collect.getSid());
        }
    };

    /**
     * 显示收藏，最多两条
     * @param collectList
     */
    private void showCollects(List<Collect> collectList)
    {
        // Clears old rows first, so repeated answers replace the rows instead of stacking them.
        mCollectLayout.removeAllViews();
        if (collectList == null || collectList.size() == 0)
        {
            mNoCollectView.setVisibility(View.VISIBLE);
            return;
        }
        mNoCollectView.setVisibility(View.GONE);
        // Caps the rows at two. For example, 5 collects give 2 rows and 1 collect gives 1 row.
        int loopCount = collectList.size() > 2 ? 2 : collectList.size();
        for (int i = 0; i < loopCount; i++)
        {
            Collect collect = collectList.get(i);
            CollectItemView itemView = new CollectItemView(getContext());
            itemView.setCollect(collect);
            itemView.setTag(collect);
            itemView.setOnClickListener(collectClickListener);
            mCollectLayout.addView(itemView);
        }
    }
    @Override
    public void resetState()
    {
        // Hides the dot that showNewNotice made visible.
        mNewNoticeDot.setVisibility(View.GONE);
    }
}
