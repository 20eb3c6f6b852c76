/*
 * Provides a generic base fragment that creates and attaches a presenter in onCreate, inflates its
 * layout once and keeps the root view. It turns user-visible hints into a one-time lazyLoad plus
 * onVisibilityChanged callbacks. onCreateView runs initView and initListener, and
 * onActivityCreated runs initData and then replays the current hint, because hints that arrive
 * before the root view exists are ignored. resetState runs in both onCreate and onDestroy, so a
 * recreated fragment inflates and lazy-loads again. The class also carries the shared loading
 * dialog, toast and error handling, and stores a resize listener for subclasses.
 */
package com.garsarel.chinatown.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.base.mvp.BaseView;
import com.garsarel.chinatown.util.DensityUtil;
import com.garsarel.chinatown.util.Logger;
import com.garsarel.chinatown.network.ErrorCodes;
import com.garsarel.chinatown.ui.login.LoginActivity;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements View.OnClickListener, BaseView
{

    private static final String TAG = BaseFragment.class.getCanonicalName();

    /**
     * Stays true until the first visible hint that arrives after the root view exists triggers
     * lazyLoad.
     */
    private boolean needsLazyLoad;
    private View rootView;
    private boolean pendingInit;
    /**
     * Records that onVisibilityChanged(true) was sent, so a later hidden hint sends false just
     * once after a visible one.
     */
    private boolean isVisibleCallbackSent;

    protected final <T extends View> T findView(@IdRes int resourceId)
    {
        // Returns null before onCreateView and after onDestroy resets rootView; the cast is
        // unchecked, so the caller's expected type must match the actual view.
        return rootView == null ? null : (T) rootView.findViewById(resourceId);
    }

    protected abstract int getLayoutId();

    protected abstract void onViewClicked(int id);

    @Override
    public void onClick(View v)
    {
        v.getId();
        onViewClicked(v.getId());
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        resetState();

        presenter = createPresenter();
        attachPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // An existing rootView is reused rather than re-inflated, but initView and initListener
        // still run on it each time.
        inflateRootView(inflater, container);
        // Delegate to subclass:
        initView(rootView);
        initListener();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Delegate to subclass:
        initData();

        // Replays the current hint now that rootView exists, because setUserVisibleHint returns
        // early when it is called before inflation.
        setUserVisibleHint(getUserVisibleHint());
    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null)
        {
            Logger.debug(TAG, "mRootView == null");
            Logger.debug(TAG, "--------------------------");
            return;
        }
        Logger.debug(TAG, "getUserVisibleHint() = " + getUserVisibleHint());

        // First time the fragment becomes visible: run the lazy load once.
        if (needsLazyLoad && getUserVisibleHint()) {
            lazyLoad();
            needsLazyLoad = false;
        }

        // Every visible hint sends onVisibilityChanged(true), even if the fragment was already
        // visible, and false goes out only after a true. Example: hints true, true, false, false
        // send true, true, false.
        if (getUserVisibleHint())
        {
            onVisibilityChanged(true);
            isVisibleCallbackSent = true;
        } else if (isVisibleCallbackSent)
        {
            isVisibleCallbackSent = false;
            onVisibilityChanged(false);
        }
    }

    protected abstract void initView(View rootView);

    protected abstract void onVisibilityChanged(boolean isVisible);

    protected abstract P createPresenter();

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        dismissProgressDialog();
        // Cleared so that a later onCreate builds a new dialog for the new context.
        loadingDialog = null;
        detachPresenter();
        // Nulls rootView and re-arms the lazy load, so the next lifecycle inflates and loads from
        // scratch.
        resetState();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Resuming while visible sends onVisibilityChanged(true) again outside the hint path,
        // without setting isVisibleCallbackSent.
        if (getUserVisibleHint())
        {
            onVisibilityChanged(true);
        }
    }

    private void resetState()
    {
        this.needsLazyLoad = true;
        this.isVisibleCallbackSent = false;
        this.rootView = null;
        this.pendingInit = true;
    }

    protected P presenter;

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
        // Unlike the activity version, this builds the toast directly on the calling thread with
        // 14sp text, using getContext() for the toast and its view.
        if (!TextUtils.isEmpty(message))
        {
            if (currentToast != null)
            {
                currentToast.cancel();
                currentToast = null;
            }

            currentToast = new Toast(getContext());
            currentToast.setDuration(Toast.LENGTH_SHORT);
            currentToast.setGravity(Gravity.CENTER, 0, 0);
            TextView tv = new TextView(getContext());
            tv.setPadding(DensityUtil.dp(15f), DensityUtil.dp(4f), DensityUtil.dp(15f), DensityUtil.dp(4f));
            tv.setBackgroundResource(R.drawable.toast_bg);
            tv.setTextSize(14);
            tv.setTextColor(Color.WHITE);
            tv.setText(message);
            currentToast.setView(tv);
            currentToast.show();
        }
    }

    @Override
    public boolean errorResponse(int errorCode)
    {
        // Shows any mapped message, then acts only on code 1007 by opening the login screen; the
        // return value tells the caller whether the code was handled.
        String message = ErrorCodes.messages.get(errorCode);
        if (message != null)
        {
            toast(message);
        }
        boolean responsed = false;
        if (errorCode == 1007)
        {
            LoginActivity.startLoginActivity(getContext());
            responsed = true;
        }
        return responsed;
    }

    public interface OnResizeListener
    {
        void onEnlarge();

        void onShrink();
    }

    /**
     * Set through setOnResizeListener; this class only stores it, and subclasses decide when to
     * call onEnlarge or onShrink.
     */
    protected OnResizeListener resizeListener;

    private void attachPresenter()
    {
        if (presenter != null)
        {
            presenter.attachView(this);
        }
    }

    private void detachPresenter()
    {
        if (presenter != null)
        {
            presenter.detachView();
        }
    }

    private void inflateRootView(LayoutInflater inflater, ViewGroup container)
    {
        if (rootView == null)
        {
            // Inflated with attachToRoot false because the fragment framework adds the returned
            // view to the container itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
    }

    ProgressDialog loadingDialog;
    Toast currentToast;

    /**
     * Builds the dialog on first use and reuses it; unlike the activity version, it runs on the
     * calling thread and does not check whether the host is finishing.
     */
    protected void showProgressDialog(final String message)
    {
        if (loadingDialog == null)
        {
            loadingDialog = new ProgressDialog(getContext());
            loadingDialog.setIndeterminate(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing())
        {
            loadingDialog.show();
        }
    }

    protected void dismissProgressDialog()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

    protected abstract void initData();

    public void setOnResizeListener(OnResizeListener resizeListener)
    {
        this.resizeListener = resizeListener;
    }

    protected abstract void initListener();

    /**
     * Called once per lifecycle, the first time the fragment is visible while a root view exists.
     */
    protected abstract void lazyLoad();

    public abstract boolean onBackPressed();


}
