package com.jalnenia.dar.wwzar.project.common.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jalnenia.dar.wwzar.project.common.util.ActivityUtil;
import com.jalnenia.dar.wwzar.project.library.permission.PermissionActivity;
import com.jalnenia.dar.wwzar.ui.view.dialog.MyProgressDialog;

/**
 * Activity 基类：记录到 ActivityUtil，统一设置 Toolbar，提供加载框。
 * The hooks initViews, initParams and initListeners are called by each subclass itself, in the
 * order it needs, never by this class.
 */
@SuppressLint("Registered")
public abstract class BaseActivity extends PermissionActivity implements View.OnClickListener {

    private MyProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        removeProgressDialog();
        ActivityUtil.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 是否显示返回按钮，默认显示
     */
    protected boolean isShowBacking() {
        return true;
    }

    /**
     * Makes the toolbar the action bar, so onCreateOptionsMenu fills it. The toolbar keeps the
     * title it has (none if unset) rather than the activity label. With isShowBacking() the
     * navigation button shows the back arrow and acts as the back key.
     */
    protected void initToolbar(Toolbar toolbar) {
        CharSequence title = toolbar.getTitle();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(isShowBacking());
        }
        if (isShowBacking()) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * As initToolbar(Toolbar), with navIconRes in place of the back arrow.
     */
    protected void initToolbar(Toolbar toolbar, int navIconRes) {
        initToolbar(toolbar);
        if (isShowBacking()) {
            toolbar.setNavigationIcon(navIconRes);
        }
    }

    protected void initViews() {
    }

    protected void initParams() {
    }

    protected void initListeners() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 显示加载框。The wheel dialog has no text, so msg is not shown.
     */
    public void showProgressDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new MyProgressDialog(this);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 关闭加载框
     */
    public void removeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
