/*
 * Base fragment for presenter-driven screens that also serves as their BaseView and adds
 * visibility callbacks for fragments inside a pager. The presenter is created and attached in
 * onCreate, the layout is inflated once and kept in mRootView, and onActivityCreated loads data
 * and replays the current visibility hint. setUserVisibleHint turns hint changes into
 * onFragmentFirstVisible and onFragmentVisibleChange calls, with isFirstVisible and
 * isFragmentVisible as shared state; onDestroy detaches the presenter and resets that state.
 * Unlike in the activity, dialogs and toasts run directly on the caller's thread.
 */
package com.jalnenia.dar.garsarel.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.jalnenia.dar.garsarel.ui.login.LoginActivity;
import com.jalnenia.dar.garsarel.utils.DensityUtil;
import com.jalnenia.dar.garsarel.utils.LogUtils;

public abstract class BaseFragment<P extends BaseContract.BasePresenter> extends Fragment implements BaseContract.BaseView, View.OnClickListener {
    private static final String TAG = BaseFragment.class.getCanonicalName();
    /**
     * Kept across onCreateView calls and cleared only by initVariable, so a recreated view reuses
     * the layout inflated the first time.
     */
    private View mRootView;
    protected P mPresenter;

    private boolean isFirstVisible;
    /**
     * Records whether a visible callback was sent, so onFragmentVisibleChange(false) only follows
     * a visible one.
     */
    private boolean isFragmentVisible;
    private boolean isReuseView;
    Toast mToast;
    ProgressDialog mProgressDialog;
    /**
     * Set from outside with setOnFullScreenListener and null until then.
     */
    protected OnFullScreenListener mOnFullScreenListener;

    // Looks up a view inside the inflated root view.
    protected final <T extends View> T findViewById(@IdRes int id) {
        // Returns null before the first onCreateView and after onDestroy, when no root view
        // exists.
        if (mRootView == null) {
            return null;
        }

        return mRootView.findViewById(id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
        mPresenter = createPresenter();
        attachView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflaterView(inflater, container);
        initView(mRootView);
        initListener();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // Replays the hint now that the root view exists, so a hint set before the view existed,
        // which returned early at the null check, is acted on here.
        setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Calls made before onCreateView are ignored and leave the flags untouched.
        if (mRootView == null) {
            LogUtils.d(TAG, "mRootView == null");
            LogUtils.d(TAG, "--------------------------");
            return;
        }
        LogUtils.d(TAG, "getUserVisibleHint() = " + getUserVisibleHint());

        // Trace: a true hint after creation gives onFragmentFirstVisible and then
        // onFragmentVisibleChange(true); a later false gives onFragmentVisibleChange(false); a
        // further false does nothing because isFragmentVisible is already false.
        if (isFirstVisible && getUserVisibleHint()) {
            //First time visible!
            onFragmentFirstVisible();
            isFirstVisible = false;
        }

        if (getUserVisibleHint()) {
            //Visible!
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        if (isFragmentVisible) {
            //Invisible!
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    /*********************************** Lifecycle **********************************************/

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeProgressDialog();
        mProgressDialog = null;
        detachView();
        // Clearing the root view and the flags means that if this instance is created again it
        // inflates a fresh layout and gets a new first-visible callback.
        initVariable();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on every resume while the hint is true; on first display this comes after the call
        // made from onActivityCreated, so subclasses can receive true twice in a row.
        if (getUserVisibleHint()) {
            onFragmentVisibleChange(true);

        }
    }

    private void initVariable() {
        isFirstVisible = true;
        isFragmentVisible = false;
        mRootView = null;
        isReuseView = true;
    }

    protected abstract void initData();

    protected abstract void initView(View view);

    protected abstract void initListener();

    /**
     * create the Presenter.
     *
     * @return the presenter.
     */
    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    /**
     * Called when the fragment is visible for the first time.
     */
    protected abstract void onFragmentFirstVisible();

    /**
     * Called when the fragment becomes visible or invisible.
     */
    protected abstract void onFragmentVisibleChange(boolean isVisible);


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
        // Null or empty text is ignored; the previous toast is cancelled so only the newest one
        // shows, with 14 sp text instead of the activity's 16.
        if (!TextUtils.isEmpty(text)) {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            mToast = new Toast(getContext());
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            TextView toastV = new TextView(getContext());
            int hPadding = DensityUtil.dip2px(15);
            int vPadding = DensityUtil.dip2px(4);
            toastV.setPadding(hPadding,vPadding,hPadding,vPadding);
            toastV.setBackgroundResource(R.drawable.toast_bg);
            toastV.setTextSize(14);
            toastV.setTextColor(Color.WHITE);
            toastV.setText(text);
            mToast.setView(toastV);
            mToast.show();
        }
    }

    @Override
    public boolean errorResponse(int errorCode) {
        String s = NetworkUtils.ERROR_CODE.get(errorCode);
        if (s != null)
            toast(s);

        // Only the not-logged-in code is acted on here: it opens login and returns true. Every
        // other code, including no data, only shows a toast and returns false.
        if (errorCode == NetworkUtils.ERROR_CODE_NOT_LOGIN) {
            LoginActivity.startLoginActivity(getContext());
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        bindClick(v.getId());
    }

    @SuppressWarnings("unchecked")
    private void attachView() {
        if (mPresenter != null)
            mPresenter.attachView(this);
    }

    private void detachView() {
        if (mPresenter != null)
            mPresenter.detachView();
    }

    protected abstract void bindClick(int id);

    private void inflaterView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflates only when no root view is kept; with attachToRoot false, the container supplies
        // only the layout params and the fragment manager adds the view itself.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        }
    }

    protected void showProgressDialog(String msg) {
        // Created once and reused until onDestroy sets it to null; each call only updates the
        // message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(msg);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    protected void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public abstract boolean onBackPressed();

    public interface OnFullScreenListener {
        void onEnlarge();

        void onShrink();
    }

    public void setOnFullScreenListener(OnFullScreenListener onFullScreenListener) {
        mOnFullScreenListener = onFullScreenListener;
    }
}
