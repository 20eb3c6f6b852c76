/*
 * Binds a mobile number to a social login profile. The avatar, nickname and open id come in
 * through the intent, are read in initData, and are passed unchanged to the presenter when the
 * user taps bind. The presenter pulls the number and SMS code through getMobile and getSmsCode and
 * reports back through the success and error callbacks. initData creates a 59-second countdown
 * that is started only after a code is sent; while it runs, the resend button stays disabled.
 * onDestroy cancels the countdown.
 */
package com.jalnenia.dar.garsarel.ui.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.utils.LogUtils;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;

/**
 * Desc 绑定手机号
 */

public class BindMobileActivity extends BaseActivity<BindMobileContract.Presenter> implements View.OnFocusChangeListener, BindMobileContract.View {

    private EditText mobileEdit;
    private EditText codeEdit;
    private ProgressBar codeProgress;
    private TextView smsCodeButton;
    /**
     * Created in initData; it is started only in getSmsCodeSuccess and cancelled on error or
     * destroy.
     */
    private SmsCodeTimer countDownTimer;

    /**
     * These profile values are filled from the intent in initData and passed as they are to
     * bindMobile.
     */
    private String avatar;
    private String nickName;
    private String openId;

    /**
     * The extras are read back in initData under the same keys.
     */
    public static void startBindActivity(Context context, String avatar, String nickName, String openId, String type){
        Intent intent = new Intent(context, BindMobileActivity.class);
        intent.putExtra("avatar", avatar);
        intent.putExtra("nickName", nickName);
        intent.putExtra("openId", openId);
        context.startActivity(intent);
    }

    @Override
    protected BindMobileContract.Presenter createPresenter() {
        // initPresenter is protected, so a subclass can supply a different presenter here.
        return initPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    protected BindMobileContract.Presenter initPresenter() {
        return new BindMobilePresenter();
    }

    @Override
    protected void initView(Bundle intent) {
        // Sets up the title bar, whose back action finishes the activity.
        attachPresenter();
        mobileEdit = findViewById(R.id.et_mobile);
        codeEdit = findViewById(R.id.et_code);
        codeProgress = findViewById(R.id.code_progress);
        smsCodeButton = findViewById(R.id.sms_code);
    }

    private void attachPresenter(){
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("绑定手机号");
        titleBar.addLeftAction(new TitleBar.ImageAction(R.drawable.action_bar_back_select) {
            @Override
            public void performAction(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {

        // Both clicks are handled by the view-id switch in bindClick.
        smsCodeButton.setOnClickListener(this);
        findViewById(R.id.bind_mobile).setOnClickListener(this);

        // Focus changes on either field toggle its hint in onFocusChange.
        mobileEdit.setOnFocusChangeListener(this);
        codeEdit.setOnFocusChangeListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        avatar = intent.getStringExtra("avatar");
        nickName = intent.getStringExtra("nickName");
        openId = intent.getStringExtra("openId");
        LogUtils.d("BindMobileActivity", "avatar = "+avatar);
        LogUtils.d("BindMobileActivity", "nickName = "+nickName);
        LogUtils.d("BindMobileActivity", "openId = "+openId);

        // 59 000 ms with a 1 000 ms tick, matching the 59 shown at once in getSmsCodeSuccess.
        countDownTimer = new SmsCodeTimer(59*1000, 1000);
    }

    @Override
    protected void bindClick(int id) {

        switch (id){
            case R.id.sms_code:
                // The button is swapped for a spinner until the presenter answers through
                // getSmsCodeSuccess, getSmsCodeError or mobileError, and each of these brings the
                // button back.
                codeProgress.setVisibility(View.VISIBLE);
                smsCodeButton.setVisibility(View.GONE);
                mPresenter.requestSmsCode();
                break;
            case R.id.bind_mobile:
                mPresenter.bindMobile(avatar, nickName, openId);
                break;
        }
    }

    @Override
    public String getMobile() {
        // The text is returned as typed, without trimming.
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
        smsCodeButton.setVisibility(View.VISIBLE);
        String hint = getResources().getString(R.string.mobile_verify_resend);
        // Shows 59 straight away so the label is filled before the first tick arrives.
        smsCodeButton.setText(String.format(hint, 59));
        smsCodeButton.setClickable(false);
        // Stays disabled until SmsCodeTimer.onFinish or getSmsCodeError enables it again.
        smsCodeButton.setEnabled(false);
        countDownTimer.start();
    }

    @Override
    public void getSmsCodeError() {
        // Stops any running countdown so that a later onTick or onFinish cannot overwrite the
        // restored label.
        countDownTimer.cancel();
        codeProgress.setVisibility(View.GONE);
        smsCodeButton.setVisibility(View.VISIBLE);
        smsCodeButton.setText(getResources().getString(R.string.phone_code_hint));
        smsCodeButton.setEnabled(true);
        smsCodeButton.setClickable(true);
    }

    @Override
    public void bindSuccess() {
        //绑定成功
        showToast("绑定成功");
        finish();
    }

    @Override
    public void mobileError() {
        // Restores the button without starting the countdown, so the user can request a code again
        // at once.
        codeProgress.setVisibility(View.GONE);
        smsCodeButton.setVisibility(View.VISIBLE);
        toast("请输入正确的手机号");
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer from updating the button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.et_mobile:
                // The hint is cleared while the field has focus and restored when focus leaves.
                mobileEdit.setHint(hasFocus ? "" : "手机号");
                break;
            case R.id.et_code:
                codeEdit.setHint(hasFocus ? "" : "验证码");
                break;
        }
    }

    /**
     * An inner class, so its callbacks write straight to the activity's smsCodeButton.
     */
    class SmsCodeTimer extends CountDownTimer {

        public SmsCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends the button is enabled again with a resend label.
            smsCodeButton.setText("重新获取");
            smsCodeButton.setEnabled(true);
            smsCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            String hint = getResources().getString(R.string.mobile_verify_resend);
            // Seconds are rounded up: 58 950 ms left gives 58 + 1 = 59, and 400 ms left gives 0 +
            // 1 = 1.
            smsCodeButton.setText(String.format(hint, millisUntilFinished / 1000 + 1));
        }
    }
}
