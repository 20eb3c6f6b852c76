/*
 * Shows the signed-in user's profile, a new-notice badge and up to two collected spots, or a login
 * prompt when no token is stored. Each time the fragment becomes visible with a token, it asks
 * MinePresenter for user info. The reply arrives in setUserInfo, which starts the notice check,
 * writes the profile fields into UserInfoSP and redraws from there. The name and avatar are read
 * back from UserInfoSP, so cached values show before any network reply. Clicks on the fixed
 * buttons and on collect rows open other activities.
 */
package com.jalnenia.dar.garsarel.ui.mine;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.base.BaseFragment;
import com.jalnenia.dar.garsarel.bean.Collect;
import com.jalnenia.dar.garsarel.bean.UserInfo;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.jalnenia.dar.garsarel.ui.VIPActivity;
import com.jalnenia.dar.garsarel.ui.collect.CollectActivity;
import com.jalnenia.dar.garsarel.ui.login.LoginActivity;
import com.jalnenia.dar.garsarel.ui.main.MainActivity;
import com.jalnenia.dar.garsarel.ui.notice.list.NoticeListActivity;
import com.jalnenia.dar.garsarel.ui.setting.SettingActivity;
import com.jalnenia.dar.garsarel.ui.widget.MineCollectView;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.jalnenia.dar.garsarel.utils.UserInfoSP;

import java.util.List;

public class MineFragment extends BaseFragment<MineContract.Presenter> implements MineContract.View {
    private ImageView ivUserImage;
    private TextView tvUserName;
    private ImageView ivNewNotice;
    private View noCollect;
    private LinearLayout collectLayout;
    private View contentLayout;
    private View notLoginLayout;
    /**
     * Holds the cached profile and login token; assigned in initData and used as the source for
     * the name, the avatar and the logged-in check.
     */
    private UserInfoSP userInfoSP;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected MineContract.Presenter createPresenter() {
        return new MinePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View rootView) {
        View statusBarView = findViewById(R.id.status_bar);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        // From API 21 the status-bar placeholder takes the status bar height; below that it
        // collapses to zero height.
        if (Build.VERSION.SDK_INT >= 21) {
            layoutParams.height = TitleBar.getStatusBarHeight();
        } else {
            layoutParams.height = 0;
        }
        ivUserImage = findViewById(R.id.user_image);
        tvUserName = findViewById(R.id.user_name);
        ivNewNotice = findViewById(R.id.mine_new_notice);
        collectLayout = findViewById(R.id.mine_collect_layout);
        noCollect = findViewById(R.id.mine_no_collect);
        contentLayout = findViewById(R.id.content_layout);
        notLoginLayout = findViewById(R.id.not_login_layout);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.mine_setting).setOnClickListener(this);
        findViewById(R.id.mine_notice).setOnClickListener(this);
        findViewById(R.id.login_now).setOnClickListener(this);
        findViewById(R.id.vip_layout).setOnClickListener(this);
        findViewById(R.id.spot_collect_more).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        userInfoSP = UserInfoSP.getInstance(getContext());
        // Draws whatever profile is already cached, before any request has returned.
        updateUserInfo();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Runs on each change to visible, so while logged in the profile is fetched again on every
        // return to this screen; a null or empty token counts as logged out.
        if (isVisible) {
            if (TextUtils.isEmpty(userInfoSP.getToken())) {
                notLoginLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            } else {
                mPresenter.getUserInfo();
                notLoginLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
    }

    @Override
    protected void bindClick(int id) {
        // Each listed id opens its own screen; any other id does nothing.
        switch (id) {
            case R.id.mine_setting:
                SettingActivity.startSettingActivity(getContext());
                break;
            case R.id.mine_notice:
                NoticeListActivity.startNoticeListActivity(getContext());
                break;
            case R.id.login_now:
                LoginActivity.startLoginActivity(getContext());
                break;
            case R.id.vip_layout:
                VIPActivity.startVIPActivity(getContext());
                break;
            case R.id.spot_collect_more:
                CollectActivity.startCollectActivity(getContext());
                break;
        }
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        // Starts the new-notice check first; its answer arrives later through hasNewNotice or
        // noNewNotice.
        mPresenter.isNewNotice();
        // The profile fields are saved before updateUserInfo runs, because that method reads them
        // back from UserInfoSP rather than from userInfo.
        userInfoSP.setAvatar(userInfo.getAvatar());
        userInfoSP.setNickName(userInfo.getNick_name());
        userInfoSP.setIdCard(userInfo.getId_card());
        userInfoSP.setBirthday(userInfo.getBirthday());
        userInfoSP.setAddress(userInfo.getAddress());
        updateUserInfo();
        updateCollect(userInfo.getCollect());
    }

    @Override
    public void hasNewNotice() {
        ivNewNotice.setVisibility(View.VISIBLE);
    }

    @Override
    public void noNewNotice() {
        ivNewNotice.setVisibility(View.GONE);
    }

    /**
     * With a null or empty avatar URL no image load is started, so the view keeps its current
     * image; the nickname is set as stored.
     */
    private void updateUserInfo() {
        String nickName;
        nickName = userInfoSP.getNickName();
        String url = userInfoSP.getAvatar();
        if (url != null && !url.isEmpty()) {
            GlideUtils.loadCircleImage(getContext(), url, R.mipmap.avatar_def, ivUserImage);
        }
        tvUserName.setText(nickName);
    }

    /**
     * One listener is shared by all collect rows. Each row carries its Collect as the view tag,
     * and a click opens MainActivity with that entry's sid; a view without a Collect tag does
     * nothing.
     */
    private View.OnClickListener collectItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object objTag = v.getTag();
            if (objTag != null) {
                if (objTag instanceof Collect) {
                    Collect collect = (Collect) objTag;
                    MainActivity.startMainActivity(getContext(), collect.getSid());
                }
            }
        }
    };

    /**
     * Rebuilds the collect preview from scratch. Old rows are removed first, so repeated profile
     * loads don't stack duplicates; a null or empty list shows the empty placeholder instead.
     */
    private void updateCollect(List<Collect> collects) {
        collectLayout.removeAllViews();
        if (collects != null && collects.size() != 0) {
            noCollect.setVisibility(View.GONE);
            int n;
            // At most two entries are shown: with 5 collects n is 2, and with 1 collect n is 1.
            if (collects.size() <= 2) {
                n = collects.size();
            } else {
                n = 2;
            }
            for (int i = 0; i < n; i++) {
                Collect collect = collects.get(i);
                MineCollectView mineCollectView = new MineCollectView(getContext());
                mineCollectView.setCollect(collect);
                // The tag is what collectItemClickListener reads on click.
                mineCollectView.setTag(collect);
                mineCollectView.setOnClickListener(collectItemClickListener);
                collectLayout.addView(mineCollectView);
            }
        } else {
            noCollect.setVisibility(View.VISIBLE);
        }
    }
}
