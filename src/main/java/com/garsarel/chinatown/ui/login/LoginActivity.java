/*
 * Runs a login screen that signs in either with a phone number plus SMS code or through WeChat via
 * ShareSDK, leaving the actual requests to a LoginPresenter. The activity serves as that
 * presenter's LoginView: it supplies the typed mobile and code, and its callbacks update the SMS
 * button, toast results, close the screen or open BindMobileActivity. Sending a code hides the
 * button behind a progress bar, and a success starts a 59 second SmsCountDownTimer that keeps it
 * disabled. The WeChat path stores the platform user's id, name, icon and platform name in fields
 * before asking the presenter to log in by id, and bindMobile later forwards those fields.
 */
package com.garsarel.chinatown.ui.login;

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

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.base.BaseActivity;
import com.garsarel.chinatown.base.contract.BasePresenter;
import com.garsarel.chinatown.util.AppUtil;
import com.garsarel.chinatown.util.LogUtil;
import com.garsarel.chinatown.util.SpUtil;
import com.garsarel.chinatown.ui.bind.BindMobileActivity;
import com.garsarel.chinatown.ui.login.contract.LoginPresenter;
import com.garsarel.chinatown.ui.login.contract.LoginView;
import com.garsarel.chinatown.ui.widget.TitleBar;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener, LoginView {

    private EditText mobileEdit;
    private EditText codeEdit;
    private ProgressBar codeProgress;
    private TextView smsCodeView;
    /**
     * Created in initListener and used by getSmsCodeSuccess, getSmsCodeError and onDestroy, so
     * those calls expect initListener to have run first.
     */
    private SmsCountDownTimer countDownTimer;
    private ViewGroup loginLayout;
    private Platform platform;
    /**
     * These four fields are filled only in platformListener.onComplete, so bindMobile passes nulls
     * unless a WeChat authorization has completed first.
     */
    private String openId;
    private String userName;
    private String userIcon;
    private String platformName;

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Already logged in: nothing to do here
        String accessToken = SpUtil.getInstance(LoginActivity.this).getToken();
        // An empty token counts as logged out, the same value initListener writes, so only a token
        // saved later makes this screen close itself.
        if (accessToken != null && !accessToken.isEmpty()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending onTick and onFinish calls from writing to smsCodeView after the
        // screen is gone; the null check covers a destroy before initListener created the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    protected LoginPresenter initPresenter() {
        return new LoginPresenterImpl();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTranslucentStatusBar(false);
        setupTitleBar();
        // These views are looked up here and used by initView and initListener, so initData has to
        // run before both.
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeProgress = (ProgressBar) findViewById(R.id.code_progress);
        smsCodeView = (TextView) findViewById(R.id.sms_code);
        loginLayout = (ViewGroup) findViewById(R.id.platform_login_layout);

    }

    private void setupTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftButton(new TitleBar.BackButtonListener(R.mipmap.action_bar_close_white) {
            @Override
            public void onBackClick(View view) {
                LoginActivity.this.onBackPressed();
            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.color_transparent));
        titleBar.setTitleColor(getResources().getColor(R.color.base_color_white));
        titleBar.setTitle("账户登录");
    }

    @Override
    protected void initView() {
        smsCodeView.setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.login_wechat).setOnClickListener(this);
        mobileEdit.setOnFocusChangeListener(this);
        codeEdit.setOnFocusChangeListener(this);
    }

    @Override
    protected void initListener() {
        // Each setup clears the saved token, so the onStart check closes the screen only if a new
        // token is stored afterwards.
        SpUtil.getInstance(this).setToken("");
        // Counts down 59,000 ms with a tick each second, matching the 59 that getSmsCodeSuccess
        // shows before the first tick.
        countDownTimer = new SmsCountDownTimer(59 * 1000, 1000);
        String mobile = SpUtil.getInstance(this).getMobile();
        if (mobile != null) {
            mobileEdit.setText(mobile);
        }
        // Hides the whole third-party login group when that package is not installed, since the
        // WeChat button is the group's way in.
        if (isWeChatInstalled()) {
            loginLayout.setVisibility(View.VISIBLE);
        } else {
            loginLayout.setVisibility(View.GONE);
        }
    }

    private boolean isWeChatInstalled() {
        return AppUtil.isInstalled(this, "com.tencent.mm");
    }

    @Override
    protected void onViewClicked(int id) {
        switch (id) {
            case R.id.sms_code:
                // The button stays hidden behind the spinner until the presenter calls
                // getSmsCodeSuccess, getSmsCodeError or mobileError, each of which shows it again.
                codeProgress.setVisibility(View.VISIBLE);
                smsCodeView.setVisibility(View.GONE);
                ((LoginPresenter) presenter).requestSmsCode();
                break;
            case R.id.login:
                ((LoginPresenter) presenter).login();
                break;
            case R.id.login_wechat:
                startPlatformLogin(Wechat.NAME);
                break;
        }
    }

    private void startPlatformLogin(String platformName) {
        platform = ShareSDK.getPlatform(platformName);
        // The listener is attached before showUser so the result of that request reaches
        // platformListener rather than being lost.
        platform.setPlatformActionListener(platformListener);
        platform.showUser(null);
    }

    private PlatformActionListener platformListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // The user data is read from the platform's PlatformDb and kept in fields because
            // bindMobile, called later, needs it to open the binding screen.
            PlatformDb platformDb = platform.getDb();
            openId = platformDb.getUserId();
            userName = platformDb.getUserName();
            userIcon = platformDb.getUserIcon();
            platformName = platformDb.getPlatformNname();
            LogUtil.debug("LoginActivity", "onComplete() openId = " + openId);
            ((LoginPresenter) presenter).loginByOpenId(openId);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            toast("跳转失败，请重试");
            // Uses the activity's platform field, the same object startPlatformLogin set up, and
            // removes its stored account so the next attempt authorizes again.
            LoginActivity.this.platform.removeAccount(true);
            LogUtil.debug("LoginActivity", "onError() i = " + i);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            LogUtil.debug("LoginActivity", "onCancel() i = " + i);
        }
    };


    @Override
    public String getMobile() {
        return mobileEdit.getText().toString();
    }

    @Override
    public String getSmsCode() {
        return codeEdit.getText().toString();
    }

    @Override
    public void getSmsCodeSuccess() {
        showToast("验证码已发送");
        codeProgress.setVisibility(View.GONE);
        smsCodeView.setVisibility(View.VISIBLE);
        String format = getResources().getString(R.string.mobile_verify_resend);
        smsCodeView.setText(String.format(format, 59));
        // Clickable and enabled both stay false until SmsCountDownTimer.onFinish or
        // getSmsCodeError turns them back on.
        smsCodeView.setClickable(false);
        smsCodeView.setEnabled(false);
        countDownTimer.start();
    }

    @Override
    public void getSmsCodeError() {
        // Cancelling here stops a countdown that might still be running from an earlier send, so
        // it cannot overwrite the restored hint text.
        countDownTimer.cancel();
        codeProgress.setVisibility(View.GONE);
        smsCodeView.setVisibility(View.VISIBLE);
        smsCodeView.setText(getResources().getString(R.string.phone_code_hint));
        smsCodeView.setEnabled(true);
        smsCodeView.setClickable(true);
    }

    @Override
    public void loginSuccess() {
        toast("登录成功");
        finish();
    }

    @Override
    public void bindMobile() {
        BindMobileActivity.startBindActivity(this, userIcon, userName, openId, platformName);
    }

    @Override
    public void mobileError() {
        // The SMS button was hidden on click, so a rejected number has to bring it back or the
        // user could not retry.
        codeProgress.setVisibility(View.GONE);
        smsCodeView.setVisibility(View.VISIBLE);
        toast("请输入正确的手机号");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_mobile:
                // The hint is blanked while the field has focus and put back when focus leaves.
                mobileEdit.setHint(hasFocus ? "" : "手机号");
                break;
            case R.id.et_code:
                codeEdit.setHint(hasFocus ? "" : "验证码");
                break;
            default:
                break;
        }
    }

    /**
     * Drives the resend label: onTick shows the remaining whole seconds and onFinish restores a
     * tappable button.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            smsCodeView.setText("重新获取");
            smsCodeView.setEnabled(true);
            smsCodeView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String format = getResources().getString(R.string.mobile_verify_resend);
            // Adding one rounds up the seconds left, so 58,400 ms shows 59 and 400 ms shows 1,
            // never 0 while ticking.
            smsCodeView.setText(String.format(format, millisUntilFinished / 1000 + 1));
        }
    }


}
