/*
 * Base activity for presenter-driven screens that also serves as their BaseView. onCreate runs in
 * a fixed order: status bar, permission manager, content view, then createPresenter, attach and
 * initModel, and finally the subclass's initView, initListener and initData hooks. That order
 * means views exist before listeners are set and the presenter is attached before data loading
 * starts. Clicks are routed to bindClick by view id, and taps that come too quickly are filtered
 * in dispatchTouchEvent. Loading dialogs and toasts are posted to the UI thread so presenters can
 * call them from any thread, and onDestroy dismisses the dialog and detaches the presenter.
 */
package com.jalnenia.dar.garsarel.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.project.library.permission.PermissionActivity;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.ui.login.LoginActivity;
import com.jalnenia.dar.garsarel.utils.DensityUtil;
import com.jalnenia.dar.garsarel.utils.PermissionManager;
import com.jalnenia.dar.garsarel.utils.StatusBarCompatKitKat;
import com.jalnenia.dar.garsarel.utils.StatusBarCompatLollipop;

@SuppressLint("Registered")
public abstract class BaseActivity<P extends BaseContract.BasePresenter> extends PermissionActivity implements BaseContract.BaseView, View.OnClickListener {
    protected P mPresenter;
    private ProgressDialog mProgressDialog;
    private Toast mToast;
    /**
     * Time in milliseconds of the last down event seen by isFastDoubleClick; starting at 0 means
     * the first tap always passes.
     */
    private long lastClickTime = 0;
    /**
     * Created in onCreate before any subclass hook runs, and given permission results in
     * onRequestPermissionsResult.
     */
    protected PermissionManager mPermissionManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatusBar(true);
        mPermissionManager = new PermissionManager(this);
        setContentView(getLayoutId());
        // createPresenter may return null; attachView, initModel and onDestroy all check for that.
        mPresenter = createPresenter();
        attachView();
        // The model that initModel returns is discarded here.
        initModel();
        initView(savedInstanceState);
        initListener();
        initData();
    }

    protected abstract int getLayoutId();

    /**
     * Makes the status bar translucent on KitKat and later; darkMode only matters on Lollipop and
     * later, and older versions are left unchanged.
     */
    protected void setTranslucentStatusBar(boolean darkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.translucentStatusBar(this, true, darkMode);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompatKitKat.translucentStatusBar(this);
        }
    }

    protected abstract void initData();

    private void initModel() {
        if (mPresenter != null) {
            mPresenter.initModel();
        }
    }

    @SuppressWarnings("unchecked")
    private void attachView() {
        if (mPresenter != null)
            mPresenter.attachView(this);
    }

    protected abstract P createPresenter();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initListener();

    @Override
    public void onClick(View v) {
        // Every click is routed by view id, so a single bindClick switch handles every view that
        // uses this activity as its listener.
        bindClick(v.getId());
    }

    protected abstract void bindClick(int id);

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to a window that is
        // being destroyed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.detachView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Screens that return true from allowsFastClicks let every tap through and do not
            // update lastClickTime.
            if (allowsFastClicks()) {
                return super.dispatchTouchEvent(ev);
            }
            // A consumed down event is not passed to any view, so the tap has no effect. Example:
            // downs at 1000 ms and 1250 ms are 250 ms apart, so the second is swallowed and
            // lastClickTime becomes 1250; a third at 1600 ms comes 350 ms later and goes through.
            if (isFastDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected boolean allowsFastClicks() {
        return false;
    }

    /**
     * lastClickTime is updated on every call, including calls that return true, so a steady run of
     * taps less than 300 ms apart stays blocked.
     */
    public boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        lastClickTime = currentTime;
        return timeD <= 300;
    }

    @Override
    public void showLoading(String text) {
        showProgressDialog(text);
    }

    @Override
    public void closeLoading() {
        closeProgressDialog();
    }

    @Override
    public void toast(String text) {
        showToast(text);
    }

    @Override
    public boolean errorResponse(int errorCode) {
        // A code with no entry in the lookup shows no toast but still reaches the checks below.
        String s = NetworkUtils.ERROR_CODE.get(errorCode);
        if (s != null)
            toast(s);

        // Returns true when the code was handled by leaving the screen: not logged in opens the
        // login screen, and no data finishes this activity.
        if (errorCode == NetworkUtils.ERROR_CODE_NOT_LOGIN) {
            LoginActivity.startLoginActivity(this);
            return true;
        } else if (errorCode == NetworkUtils.ERROR_CODE_NOT_DATA) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void showProgressDialog(final String msg) {
        // The dialog is created once and reused; each call only changes its message, and the
        // dialog is not shown while the activity is finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(BaseActivity.this);
                    mProgressDialog.setIndeterminate(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                }
                mProgressDialog.setMessage(msg);

                if (!isFinishing() && !mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }
        });
    }

    protected void closeProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped while the activity is finishing; onDestroy then dismisses any dialog
                // still showing.
                if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    protected void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null or empty text shows nothing; otherwise the previous toast is cancelled so
                // only the newest message stays on screen.
                if (!TextUtils.isEmpty(text)) {
                    if (mToast != null) {
                        mToast.cancel();
                        mToast = null;
                    }
                    mToast = new Toast(BaseActivity.this);
                    mToast.setDuration(Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    TextView toastV = new TextView(BaseActivity.this);
                    // The padding is 15 dp left and right and 4 dp top and bottom, converted to
                    // pixels.
                    int hPadding = DensityUtil.dip2px(15);
                    int vPadding = DensityUtil.dip2px(4);
                    toastV.setPadding(hPadding, vPadding, hPadding, vPadding);
                    toastV.setBackgroundResource(R.drawable.toast_bg);
                    toastV.setTextSize(16);
                    toastV.setTextColor(Color.WHITE);
                    toastV.setText(text);
                    mToast.setView(toastV);
                    mToast.show();
                }
            }
        });
    }
}
