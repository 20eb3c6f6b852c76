/*
 * Phone-and-SMS-code login screen with an optional WeChat sign-in through ShareSDK, acting as the
 * View for LoginContract and handing all network work to LoginPresenter. Tapping the code button
 * hides it behind a progress bar while the presenter asks for a code. getSmsCodeSuccess then
 * starts a 59-second TimeCount that blocks resending and counts down on the button, and
 * getSmsCodeError or the timer's end enable it again. A WeChat login fills openId, nickName, icon
 * and platformNname from the platform database and asks the presenter to check the openId;
 * bindMobile later passes those fields to BindMobileActivity. A non-empty stored token closes the
 * screen whenever it starts.
 */
package com.jalnenia.dar.garsarel.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.ui.bind.BindMobileActivity;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.jalnenia.dar.garsarel.utils.LogUtils;
import com.jalnenia.dar.garsarel.utils.SystemUtils;
import com.jalnenia.dar.garsarel.utils.UserInfoSP;

import java.util.HashMap;

public class LoginActivity extends BaseActivity<LoginContract.Presenter> implements LoginContract.View, View.OnFocusChangeListener {
    private static final String TAG = "LoginActivity";
    private EditText etMobile;
    private EditText etCode;
    private ProgressBar codeProgress;
    private TextView tvCode;
    /**
     * The platform of the last WeChat attempt, kept so onError can remove its stored account.
     */
    private Platform plat;
    private ViewGroup platformLoginLayout;
    private TimeCount mTimeCnt;
    /**
     * Length of the resend lockout in seconds; TimeCount runs for TIME_CNT * 1000 ms.
     */
    private static final int TIME_CNT = 59;

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        String token = UserInfoSP.getInstance(this).getToken();
        // Any non-empty stored token means the user is already logged in, so the screen closes;
        // null and "" both keep it open.
        if (!(token == null || token.isEmpty())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer touch the views of a destroyed screen.
        if (mTimeCnt != null) {
            mTimeCnt.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected LoginContract.Presenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTranslucentStatusBar(false);
        initTitleBar();
        etMobile = findViewById(R.id.et_mobile);
        etCode = findViewById(R.id.et_code);
        codeProgress = findViewById(R.id.code_progress);
        tvCode = findViewById(R.id.sms_code);
        platformLoginLayout = findViewById(R.id.platform_login_layout);
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        // A close icon on the left side of the title bar acts like the back button.
        TitleBar.ImageAction action = new TitleBar.ImageAction(R.mipmap.action_bar_close_white) {
            @Override
            public void performAction(View view) {
                LoginActivity.this.onBackPressed();
            }
        };
        titleBar.addLeftAction(action);
        titleBar.setBackgroundColor(getResources().getColor(R.color.color_transparent));
        titleBar.setTitleColor(getResources().getColor(R.color.base_color_white));
        titleBar.setTitle("账户登录");
    }

    @Override
    protected void initListener() {
        tvCode.setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.login_wechat).setOnClickListener(this);
        etMobile.setOnFocusChangeListener(this);
        etCode.setOnFocusChangeListener(this);
    }

    @Override
    protected void initData() {
        // reset token
        UserInfoSP.getInstance(this).setToken("");

        // Ticks once a second for 59 seconds.
        mTimeCnt = new TimeCount(TIME_CNT * 1000, 1000);
        String mobile = UserInfoSP.getInstance(this).getMobile();
        // Prefills the last stored mobile number when one exists.
        if (mobile != null) {
            etMobile.setText(mobile);
        }
        // The WeChat sign-in section appears only when the package com.tencent.mm is installed.
        if (wechatIsInstall()) {
            platformLoginLayout.setVisibility(View.VISIBLE);
        } else {
            platformLoginLayout.setVisibility(View.GONE);
        }
    }

    private boolean wechatIsInstall() {
        return SystemUtils.isInstallApp(this,"com.tencent.mm");
    }

    @Override
    protected void bindClick(int viewId) {
        switch (viewId) {
            case R.id.login: {
                mPresenter.login();
                break;
            }
            case R.id.sms_code: {
                // Swaps the button for a progress bar until the presenter reports success, error
                // or a bad number.
                codeProgress.setVisibility(View.VISIBLE);
                tvCode.setVisibility(View.GONE);
                mPresenter.getSmsCode();
                break;
            }
            case R.id.login_wechat: {
                platformLogin(Wechat.NAME);
                break;
            }
        }
    }

    private void platformLogin(String wechatName) {
        plat = ShareSDK.getPlatform(wechatName);
        plat.setPlatformActionListener(mPlatformLoginListener);
        // Asks ShareSDK for the WeChat user's profile; the result arrives in
        // mPlatformLoginListener.
        plat.showUser(null);
    }

    @Override
    public String getMobile() {
        return etMobile.getText().toString();
    }

    @Override
    public String getSmsCode() {
        return etCode.getText().toString();
    }

    @Override
    public void getSmsCodeSuccess() {
        showToast("验证码已发送");
        codeProgress.setVisibility(View.GONE);
        tvCode.setVisibility(View.VISIBLE);
        String template = getResources().getString(R.string.mobile_verify_resend);
        // Sets the button text to the full count (59) right away, before the first timer tick.
        tvCode.setText(String.format(template, TIME_CNT));
        // Disables the button so no new code can be requested until TimeCount.onFinish re-enables
        // it.
        tvCode.setClickable(false);
        tvCode.setEnabled(false);
        mTimeCnt.start();
    }

    @Override
    public void getSmsCodeError() {
        // Cancels any running countdown and restores the button with its normal hint text so the
        // user can try again.
        mTimeCnt.cancel();
        codeProgress.setVisibility(View.GONE);
        tvCode.setVisibility(View.VISIBLE);
        tvCode.setText(getResources().getString(R.string.phone_code_hint));
        tvCode.setEnabled(true);
        tvCode.setClickable(true);
    }

    @Override
    public void loginSuccess() {
        toast("登录成功");
        finish();
    }

    /**
     * Profile of the WeChat account, filled by mPlatformLoginListener.onComplete and read by
     * bindMobile, so bindMobile depends on a completed WeChat login.
     */
    private String openId;
    private String nickName;
    private String icon;
    private String platformNname;

    @Override
    public void bindMobile() {
        BindMobileActivity.startBindActivity(this, icon, nickName, openId, platformNname);
    }

    @Override
    public void mobileError() {
        // Brings back the code button that was hidden when the request started.
        codeProgress.setVisibility(View.GONE);
        tvCode.setVisibility(View.VISIBLE);
        toast("请输入正确的手机号");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_mobile:
                // Hides the placeholder while a field has focus and puts it back when focus
                // leaves.
                etMobile.setHint(hasFocus ? "" : "手机号");
                break;
            case R.id.et_code:
                etCode.setHint(hasFocus ? "" : "验证码");
                break;
            default:
        }
    }

    private PlatformActionListener mPlatformLoginListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform plat, int i, HashMap<String, Object> hashMap) {
            // Copies the account details from the platform database before the openId check, so
            // they are ready for bindMobile.
            PlatformDb platDB = plat.getDb();
            openId = platDB.getUserId();
            nickName = platDB.getUserName();
            icon = platDB.getUserIcon();
            platformNname = platDB.getPlatformNname();
            LogUtils.d(TAG, "onComplete() openId = " + openId);
            mPresenter.checkOpenId(openId);
        }

        @Override
        public void onError(Platform plat, int i, Throwable throwable) {
            toast("跳转失败，请重试");
            // Removes the stored account of the platform kept in the plat field, so the next
            // attempt starts a fresh authorisation.
            LoginActivity.this.plat.removeAccount(true);
            LogUtils.d(TAG, "onError() i = " + i);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            LogUtils.d(TAG, "onCancel() i = " + i);
        }
    };

    class TimeCount extends CountDownTimer {

        public TimeCount(long total, long count) {
            super(total, count);
        }

        @Override
        public void onFinish() {
            // Once the countdown ends, the button offers a new code and accepts clicks again.
            tvCode.setText("重新获取");
            tvCode.setEnabled(true);
            tvCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String template = getResources().getString(R.string.mobile_verify_resend);
            // Rounds the remaining time up to whole seconds; 58,998 ms left shows 58 + 1 = 59, and
            // 999 ms shows 1.
            tvCode.setText(String.format(template, millisUntilFinished / 1000 + 1));
        }
    }
}
