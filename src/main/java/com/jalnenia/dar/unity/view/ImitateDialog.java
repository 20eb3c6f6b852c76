/*
 * A FrameLayout that imitates a dialog by adding itself to the hosting UnityPlayerActivity's
 * player view and removing itself again. One static instance is kept per context.
 * showImitateDialog fills the title, message and buttons from an AlertBean and stores its two
 * action codes. A button click hides the view, then turns the stored code into a bridge call. Its
 * context must be a UnityPlayerActivity, because show, hide and the reload actions all cast to it.
 */
package com.jalnenia.dar.unity.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.unity.UnityErrorInfo;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;

/**
 * @describe:视图模拟对话框
 */

public final class ImitateDialog extends FrameLayout {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.imitate_dialog)
    LinearLayout imitateDialog;


    /**
     * 点击左边按钮响应事件
     */
    int actionLeft;
    /**
     * 点击右边按钮响应事件
     */
    int actionRight;
    /**
     * 是否显示对话框
     */
    boolean isShowing;
    /**
     * Compared by identity in getInstance and cast to UnityPlayerActivity whenever the player or
     * project id is needed.
     */
    Context mContext;
    /**
     * 单例
     */
    private static ImitateDialog mInstance;


    /**
     * The single instance is rebuilt whenever a different context is given. Callers with the same
     * context get that same view, and every later cast needs it to be a UnityPlayerActivity.
     */
    public static ImitateDialog getInstance(@NonNull Context context) {
        if (mInstance == null || mInstance.mContext != context) {
            // The check is repeated under the class lock so that two threads seeing a stale
            // instance do not both build a new one.
            synchronized (ImitateDialog.class) {
                if (mInstance == null || mInstance.mContext != context) {
                    mInstance = new ImitateDialog(context);
                }
            }
        }
        return mInstance;
    }

    private ImitateDialog(@NonNull Context context) {
        this(context, null);
    }

    private ImitateDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews(mContext);
    }

    private void initViews(Context context) {
        // Inflates with attachToRoot true so the views are children of this layout before
        // ButterKnife binds the fields.
        LayoutInflater.from(context).inflate(R.layout.view_imitate_dialog, this, true);
        ButterKnife.bind(this);
    }

    /**
     * 显示自定义模拟试图对话框
     */
    public void showImitateDialog(UnityErrorInfo.AlertBean alert) {
        // A second show while visible is dropped, which also keeps this view from being added to
        // the player twice.
        if (isShowing()) {
            return;
        }
        isShowing = true;
        // The title and buttons are shown when their text is non-null and hidden when it is null.
        tvTitle.setVisibility(alert.title != null ? View.VISIBLE : View.GONE);
        tvTitle.setText(alert.title);
        tvMessage.setText(alert.content);
        tvLeft.setVisibility(alert.btnLeftText != null ? View.VISIBLE : View.GONE);
        tvLeft.setText(alert.btnLeftText);
        tvRight.setVisibility(alert.btnRightText != null ? View.VISIBLE : View.GONE);
        tvRight.setText(alert.btnRightText);
        imitateDialog.setVisibility(View.VISIBLE);
        // Stored for onViewClicked. Codes the switch does not handle only hide the dialog.
        actionLeft = alert.actionLeft;
        actionRight = alert.actionRight;
        ((UnityPlayerActivity) mContext).mUnityPlayer.addView(this);
    }

    @OnClick({R.id.tv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        // Left: 1 closes the project, 2 sends ConfirmCallback with btnIndex 0, 3 reloads the
        // current project. Right: 1 reloads, 2 sends btnIndex 1. For example, actionRight 2 hides
        // the dialog, then sends index 1.
        switch (view.getId()) {
            case R.id.tv_left:
                // Hiding comes first so the dialog is gone before the action runs.
                onHide();
                if (actionLeft == 1) {
                    NativeUnityBridge.closeProject(true);
                } else if (actionLeft == 2) {
                    NativeUnityBridge.unitySendMessage("ConfirmCallback", "btnIndex", 0);
                } else if (actionLeft == 3) {
                    NativeUnityBridge.reloadProject(((UnityPlayerActivity) mContext).getProjectId());
                }
                break;
            case R.id.tv_right:
                onHide();
                if (actionRight == 1) {
                    NativeUnityBridge.reloadProject(((UnityPlayerActivity) mContext).getProjectId());
                } else if (actionRight == 2) {
                    NativeUnityBridge.unitySendMessage("ConfirmCallback", "btnIndex", 1);
                }
                break;
        }
    }

    /**
     * 隐藏自定义模拟试图对话框
     */
    public void onHide() {
        imitateDialog.setVisibility(View.GONE);
        ((UnityPlayerActivity) mContext).mUnityPlayer.removeView(this);
        // Clearing the flag lets the next showImitateDialog add the view again.
        isShowing = false;
    }

    public boolean isShowing() {
        return isShowing;
    }
}
