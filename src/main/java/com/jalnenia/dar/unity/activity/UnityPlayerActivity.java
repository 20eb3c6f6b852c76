/*
 * Hosts a Unity player as the activity's whole content view and forwards lifecycle, focus,
 * configuration, key, touch and generic motion events to it. An incoming intent with an "id" extra
 * removes the splash overlay, creates the LoadingView overlay on first use, and opens the project
 * in one of three ways. The public on* callbacks then drive that overlay, using shared state:
 * isLost for target tracking, isPublicCloud for the network tip, and projectId for previews and
 * reloads. A finished recording opens a preview screen and sets isRECCompleted, so the following
 * onStop resets the record button, and the next onResume clears the flag.
 */
package com.jalnenia.dar.unity.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.unity.view.ImitateDialog;
import com.jalnenia.dar.unity.view.LoadingView;
import com.jalnenia.dar.wwzar.constants.NetUrl;
import com.jalnenia.dar.wwzar.project.common.base.BaseActivity;
import com.jalnenia.dar.wwzar.project.common.util.ActivityUtil;
import com.jalnenia.dar.wwzar.project.library.util.LogUtil;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends BaseActivity {
    public UnityPlayer mUnityPlayer;
    protected LoadingView mLoadingView;
    protected View splashView; // Unity启动加载界面
    private boolean isLost = true;
    private boolean isPublicCloud;
    private String projectId;
    private boolean isRECCompleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window gets a 32-bit format without alpha before the Unity player and its surface
        // are created.
        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // The splash is inflated without a parent and added over the player. It stays there until
        // an intent carrying a project id removes it.
        splashView = LayoutInflater.from(this).inflate(R.layout.unity_textview, null);
        mUnityPlayer.addView(splashView);

        // The bridge must receive the player before dealIntent can ask it to open a project.
        unityInit();
        dealIntent(getIntent());
    }

    /**
     * Protected so subclasses can change setup. It passes both the player and this activity to the
     * bridge.
     */
    protected void unityInit() {
        NativeUnityBridge.setUnityPlayer(mUnityPlayer);
        NativeUnityBridge.unityInit(this);
    }

    @Override
    protected void onDestroy() {
        ActivityUtil.removeActivity(this);
        LogUtil.e("abc", "-被释放了哦，--------------------");
        // The player is quit before the superclass teardown runs.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is true only between onRECCompleted and the next onResume, so only the stop
        // caused by opening the recording preview resets the button.
        if (isRECCompleted) {
            restRECButtonView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();

        // Cleared on return so that a later stop with no new recording leaves the button as it is.
        isRECCompleted = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events go straight to Unity here. All others take the normal
        // dispatch path, which reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up is injected and its result returned, and super.onKeyUp is never called, so
        // the activity's default key-up handling does not run.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the native cleanup only when canBack(false) allows it. Either way the event is
        // still injected into Unity below.
        if (keyCode == KeyEvent.KEYCODE_BACK && canBack(false)) {
            if (mLoadingView != null) {
                mLoadingView.setShowNativeUI(true);
                mLoadingView.onInstantiateARObjectsBegin(false);
            }
            NativeUnityBridge.closeProject(true);
            // getInstance(this) rebuilds the singleton if it belongs to another context, so this
            // check only sees this activity's dialog.
            if (ImitateDialog.getInstance(this).isShowing()) {
                ImitateDialog.getInstance(this).onHide();
            }
        }
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dealIntent(intent);
    }

    public String getProjectId() {
        return projectId;
    }

    public void dealIntent(Intent intent) {
        // An intent without an "id" extra is ignored entirely, and the splash stays up.
        if (intent != null && intent.getStringExtra("id") != null) {
            projectId = intent.getStringExtra("id");
            String isPublicCloudStr = intent.getStringExtra("cloud");
            mUnityPlayer.removeView(splashView);
            // The LoadingView is built once, with the first project id. Later intents reuse it
            // even when they carry a different id.
            if (mLoadingView == null) {
                mLoadingView = new LoadingView(this, projectId);
                mUnityPlayer.addView(mLoadingView);
            }
            // The public project id wins first, then a "cloud" extra equal to "cloud", otherwise
            // AR. For example, id "x" with cloud "cloud" calls openCloudProject("x") and sets
            // isPublicCloud true.
            if (NetUrl.PUBLIC_PROJECT_ID.equals(projectId)) {
                isPublicCloud = true;
                NativeUnityBridge.openPublicProject(projectId);
            } else if ("cloud".equals(isPublicCloudStr)) {
                isPublicCloud = true;
                NativeUnityBridge.openCloudProject(projectId);
            } else {
                isPublicCloud = false;
                NativeUnityBridge.openARProject(projectId);
            }
        }
    }

    public boolean getIsPublicCloud() {
        return isPublicCloud;
    }

    /**
     * 在摄像头捕获到目标（画面中出现目标）的时候回调
     */
    public void onARFound() {
        // isLost starts true, so the first found target always enters the scan view. It also does
        // so when the view reports firstSurface.
        if (isLost || mLoadingView.firstSurface) {
            mLoadingView.onEnterScanView();
        }
        isLost = false;
        mLoadingView.hideTrackingTip();
        // The camera effect is off while a target is tracked and is turned back on in
        // onARInterrupt.
        NativeUnityBridge.setARCameraEffectEnable(false);
    }

    /**
     * 画面中的目标消失的时候回调
     */
    public void onARInterrupt() {
        // Remembered so restRECButtonView can restore the lost-target state after a recording
        // preview.
        isLost = true;
        mLoadingView.onBackNext();
        mLoadingView.displayTrackingTip();
        NativeUnityBridge.setARCameraEffectEnable(true);
    }

    /**
     * 加载资源结束
     */
    public void onLoadingEnd() {
        // Turns the progress text into a plain loading tip: fixed pixel size from resources,
        // normal typeface, and the speed readout hidden.
        mLoadingView.loadingProgressTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.unity_tip_size));
        mLoadingView.loadingProgressTv.setText(R.string.unity_loading);
        Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        mLoadingView.loadingProgressTv.setTypeface(typeface);
        mLoadingView.nowSpeed.setVisibility(View.GONE);
    }

    /**
     * 开始加载资源
     */
    public void onLoadingBegin() {
        if (mLoadingView != null) {
            mLoadingView.hideTrackingTip();
            mLoadingView.startLoadingAnimation(-1.0F, -1.0F);
        }
    }

    /**
     * 资源加载成功并且显示其中个别物体
     */
    public void onLoaded() {
        if (mLoadingView != null) {
            mLoadingView.clearLoadingAnimation();
            mLoadingView.displayTrackingTip();
        }
    }

    /**
     * 资源加载进度更新
     */
    public void onLoadingProgressUpdate(float progress, float speed) {
        if (mLoadingView != null) {
            mLoadingView.startLoadingAnimation(progress, speed);
        }
    }

    /**
     * 动态加载进度更新
     */
    public void onDynamicLoadingProgressUpdate(float progress, int totalCount, int progressCount) {
        if (mLoadingView != null) {
            mLoadingView.startDynamicLoading(progress, totalCount, progressCount);
        }
    }

    /**
     * 动态加载结束
     */
    public void onDynamicLoadingEnd() {
        if (mLoadingView != null) {
            mLoadingView.clearDynamicLoading();
        }
    }

    /**
     * 资源加载成功并且显示全部场景
     */
    public void onDefaultSceneLoaded() {
        if (mLoadingView != null) {
            mLoadingView.hideTrackingTip();
            mLoadingView.clearLoadingAnimation();
            mLoadingView.onEnterScanView();
        }
    }

    /**
     * 云端连接状态变化
     */
    public void onCloudBecameStatus(boolean online) {
        if (mLoadingView != null) {
            // The network tip can show only for public or cloud projects while offline, and then
            // the unidentified view is hidden. AR projects always keep it hidden.
            if (isPublicCloud) {
                if (online) {
                    mLoadingView.networkTip.setVisibility(View.GONE);
                } else {
                    mLoadingView.networkTip.setVisibility(View.VISIBLE);
                    mLoadingView.unityUnidentifiedView.setVisibility(View.GONE);
                }
            } else {
                mLoadingView.networkTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 公有云结束了
     */
    public void onCloudStop() {
        if (mLoadingView != null) {
            mLoadingView.networkTip.setVisibility(View.GONE);
        }
    }

    /**
     * With no LoadingView yet, back is always allowed. Otherwise the overlay decides.
     */
    public boolean canBack(boolean checkNetwork) {
        if (null == mLoadingView) {
            return true;
        }
        return mLoadingView.canBack(checkNetwork);
    }

    /**
     * Opens the preview screen without animation, passing the media path, its type and the current
     * project id as "uniqid".
     */
    public void gotoPreviewMediaView(String mediaPath, int mediaType) {
        Intent intent = new Intent(this, PreviewMediaViewActivity.class);
        intent.putExtra("mediaPath", mediaPath);
        intent.putExtra("mediaType", mediaType);
        intent.putExtra("uniqid", getProjectId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    public void onCaptureScreenCompleted(String imagePath) {
        // Type 0 marks a screen capture, and onRECCompleted passes 1 for a video.
        gotoPreviewMediaView(imagePath, 0);
    }

    public void onRECCompleted(String videoPath) {
        gotoPreviewMediaView(videoPath, 1);
        // Set after the preview is started, so the onStop it causes sees the flag.
        isRECCompleted = true;
    }

    /**
     * 回到AR模式重置原生UI按钮
     */
    public void restRECButtonView() {
        mLoadingView.resetRECView();
        mLoadingView.displayTrackingTip();
        // If the target was lost, the overlay also gets the same onBackNext step that
        // onARInterrupt applies.
        if (isLost) {
            mLoadingView.onBackNext();
        }
    }

    public LoadingView getLoadingView() {
        return mLoadingView;
    }
}
