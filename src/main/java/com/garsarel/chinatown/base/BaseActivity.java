/*
 * Provides a generic base activity that wires a presenter into a fixed start-up sequence and
 * handles the shared view callbacks for loading dialogs, toasts and error codes. onCreate sets the
 * translucent status bar, creates the PermissionHelper and inflates the layout. It then creates,
 * attaches and starts the presenter before calling initData, initView and initListener in that
 * order, and onDestroy detaches the presenter again. Clicks sent to onClick reach onViewClicked by
 * id, while dispatchTouchEvent drops a press that comes within 300 ms of the previous one. Dialog
 * and toast work is posted through runOnUiThread, so it runs on the UI thread whichever thread
 * calls it.
 */
package com.garsarel.chinatown.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.base.mvp.BaseView;
import com.garsarel.chinatown.util.DensityUtil;
import com.garsarel.chinatown.util.KitKatStatusBarHelper;
import com.garsarel.chinatown.util.LollipopStatusBarHelper;
import com.garsarel.chinatown.util.PermissionHelper;
import com.garsarel.chinatown.network.ErrorCodes;
import com.garsarel.chinatown.ui.login.LoginActivity;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements View.OnClickListener, BaseView
{

    /**
     * Created before setContentView, and every permission result is passed to it in
     * onRequestPermissionsResult.
     */
    protected PermissionHelper permissionHelper;
    /**
     * May be null when createPresenter returns null; every presenter call in this class checks for
     * that.
     */
    protected P presenter;

    private ProgressDialog loadingDialog;
    /**
     * Time of the last down event checked by isFastDoubleClick; it starts at 0, so the first press
     * always passes.
     */
    private long lastClickTime;
    /**
     * Kept so that a new toast can cancel the one still showing.
     */
    private Toast currentToast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTranslucentStatusBar(true);
        permissionHelper = new PermissionHelper(this);
        setContentView(getLayoutId());

        // Create, attach and start all happen before the subclass hooks, so the presenter is ready
        // when initData, initView and initListener run.
        presenter = createPresenter();
        attachPresenter();
        initPresenter();

        initData(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    public void onClick(View v)
    {
        v.getId();
        onViewClicked(v.getId());
    }

    protected abstract P createPresenter();

    private void initPresenter()
    {
        if (presenter != null)
        {
            presenter.start();
        }
    }

    private void attachPresenter()
    {
        if (presenter != null)
        {
            presenter.attachView(this);
        }
    }

    @CallSuper
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (presenter != null)
        {
            presenter.detachView();
        }

        // A dialog still showing is dismissed here so it does not outlive the activity.
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

    protected abstract void onViewClicked(int id);

    /**
     * Subclasses return true to turn off the double-press filter in dispatchTouchEvent.
     */
    protected boolean shouldSkipDoubleClick()
    {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Only the down event is filtered; returning true consumes it without passing it on, so no
        // view receives the start of that press.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (shouldSkipDoubleClick())
                return super.dispatchTouchEvent(ev);

            if (isFastDoubleClick())
            {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * lastClickTime is updated on every call, so the gap is measured from the previous down event
     * whether or not that one was dropped. Example: downs at 1000 ms and 1250 ms give 250 <= 300,
     * so the second is dropped; a third at 1600 ms gives 350 and passes.
     */
    public boolean isFastDoubleClick()
    {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD <= 300;
    }

    @Override
    public void showLoading(String message)
    {
        showProgressDialog(message);
    }

    @Override
    public void closeLoading()
    {
        dismissProgressDialog();
    }

    @Override
    public void toast(String message)
    {
        showToast(message);
    }

    protected abstract void initData(@Nullable Bundle savedInstanceState);


    protected abstract int getLayoutId();


    protected abstract void initView();


    protected abstract void initListener();

    @Override
    public boolean errorResponse(int errorCode)
    {
        // Shows the message mapped to the code, if there is one, then returns true only for the
        // two codes acted on here: 1007 opens the login screen and 4004 finishes this activity.
        String message = ErrorCodes.messages.get(errorCode);
        if (message != null)
        {
            toast(message);
        }
        boolean responsed = false;
        if (errorCode == 1007)
        {
            LoginActivity.startLoginActivity(this);
            responsed = true;
        } else if (errorCode == 4004)
        {
            this.finish();
            responsed = true;
        }
        return responsed;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onResult(requestCode, permissions, grantResults);
    }


    protected void showProgressDialog(final String message)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The dialog is built once, cannot be cancelled by back press or outside touch,
                // and is reused with a new message on later calls.
                if (loadingDialog == null)
                {
                    loadingDialog = new ProgressDialog(BaseActivity.this);
                    loadingDialog.setIndeterminate(false);
                    loadingDialog.setCancelable(false);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                loadingDialog.setMessage(message);
                // Skipped while the activity is finishing; a repeated call while the dialog is
                // showing only changes its message.
                if (!isFinishing() && !loadingDialog.isShowing())
                {
                    loadingDialog.show();
                }
            }
        });
    }

    protected void dismissProgressDialog()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // While finishing, dismissal is left to onDestroy, which dismisses the dialog
                // directly.
                if (!isFinishing())
                {
                    if (loadingDialog != null && loadingDialog.isShowing())
                    {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    protected void showToast(final String message)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Null or empty messages are ignored; otherwise the previous toast is cancelled
                // first, so a new toast replaces the old one instead of queuing behind it.
                if (!TextUtils.isEmpty(message))
                {
                    if (currentToast != null)
                    {
                        currentToast.cancel();
                        currentToast = null;
                    }

                    currentToast = new Toast(BaseActivity.this);
                    currentToast.setDuration(Toast.LENGTH_SHORT);
                    currentToast.setGravity(Gravity.CENTER, 0, 0);
                    TextView tv = new TextView(BaseActivity.this);
                    tv.setPadding(DensityUtil.dp(15f), DensityUtil.dp(4f), DensityUtil.dp(15f), DensityUtil.dp(4f));
                    tv.setBackgroundResource(R.drawable.toast_bg);
                    tv.setTextSize(16);
                    tv.setTextColor(Color.WHITE);
                    tv.setText(message);
                    currentToast.setView(tv);
                    currentToast.show();
                }
            }
        });
    }

    protected void setTranslucentStatusBar(boolean applyDarkMode)
    {
        // API 21 and up use LollipopStatusBarHelper with the dark-mode flag, API 19 and 20 use
        // KitKatStatusBarHelper, which takes no flag, and older versions keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21)
        {
            LollipopStatusBarHelper.setTranslucent(this, true, applyDarkMode);
        } else if (Build.VERSION.SDK_INT >= 19)
        {
            KitKatStatusBarHelper.setTranslucent(this);
        }
    }
}
