/*
 * Builds the native overlay drawn over the AR camera screen and forwards its button taps to
 * NativeUnityBridge. It shows the resource loading spinner with percent and speed, the cloud
 * loading line with asset counts, and the cloud verify hint. It also runs the photo/video mode
 * switch and the timed screen recording. The fields firstSurface, isRecordingScreen, mSwitchMode
 * and isLoading decide which screen is showing and which transitions may run. onEnterScanView
 * moves from the initial bar (headView1) to the scan controls (headView2 and footerView), and
 * onBackNext moves back. A recording starts with a tap on circleProgressRl in mode 1, ends in
 * stopRecording, and resetRECView then restores the bars.
 */
package com.jalnenia.dar.unity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;
import com.jalnenia.dar.wwzar.project.library.util.DisplayUtil;
import com.jalnenia.dar.wwzar.ui.view.CircleImageView;
import com.jalnenia.dar.garsarel.utils.ScreenUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Timer;
import java.util.TimerTask;

/**
 * desc : 用于加载的view
 */

public class LoadingView extends RelativeLayout {


    /**
     * The context passed to the constructor. It loads animations, strings and Glide images, and is
     * cast to UnityPlayerActivity in the refresh handlers and to Activity in the recording timer,
     * so the view has to be built with that activity.
     */
    private Context mContext;

    /**
     * Top bar of the initial screen; onEnterScanView animates it out and headView2 in, and
     * onBackNext reverses that.
     */
    @BindView(R.id.head_view1)
    RelativeLayout headView1;
    @BindView(R.id.head_view2)
    RelativeLayout headView2;
    /**
     * Bottom bar with the capture controls. Its bottom margin is set from the screen height in the
     * constructor, and smallSet and largeSet move and scale it during recording.
     */
    @BindView(R.id.footer_view)
    RelativeLayout footerView;


    //加载动画
    @BindView(R.id.loading1)
    ImageView loading1;
    @BindView(R.id.loading2)
    ImageView loading2;
    @BindView(R.id.loading3)
    ImageView loading3;
    @BindView(R.id.loading4)
    ImageView loading4;
    @BindView(R.id.loading5)
    ImageView loading5;
    @BindView(R.id.loading6)
    ImageView loading6;
    /**
     * Public so callers can change it; it is shown only while the progress passed to
     * startLoadingAnimation lies in (0, 1].
     */
    @BindView(R.id.now_speed)
    public TextView nowSpeed;

    //旋转动画及进度
    @BindView(R.id.circle_progress_bg)
    CircleImageView circleProgressBg;
    /**
     * The tap target for capture; what a tap does depends on mSwitchMode in onViewClicked.
     */
    @BindView(R.id.circle_progress_rl)
    RelativeLayout circleProgressRl;
    //拍照视频切换
    @BindView(R.id.screencap)
    TextView screencap;
    @BindView(R.id.take_photo_tv)
    TextView takePhotoTv;

    /**
     * Holds the photo and video labels. translateAnimationLeft and translateAnimationRight slide
     * it, and setClick turns its children off while recording.
     */
    @BindView(R.id.mode_switch_ll)
    RelativeLayout modSwitchLl;


    @BindView(R.id.unity_close)
    ImageView unityClose;
    @BindView(R.id.unity_flash_1)
    ImageView unityFlash1;
    @BindView(R.id.unity_flash_2)
    ImageView unityFlash2;
    @BindView(R.id.unity_camer_change_1)
    ImageView unityCamerChange1;
    @BindView(R.id.unity_camer_change_2)
    ImageView unityCamerChange2;
    @BindView(R.id.unity_reset)
    ImageView unityReset;

    @BindView(R.id.unity_refresh_1)
    ImageView unityRefresh1;
    @BindView(R.id.unity_refresh_2)
    ImageView unityRefresh2;
    @BindView(R.id.unity_back)
    ImageView unityBack;
    /**
     * Its drawable must be an AnimationDrawable, because onInstantiateARObjectsBegin casts it to
     * one.
     */
    @BindView(R.id.unity_instantiation)
    ImageView unityInstantiation;

    //外部圆圈进度
    @BindView(R.id.circle_progress)
    CircleProgress circleProgress;

    /**
     * Root of the overlay, shown or hidden as a whole by setShowNativeUI.
     */
    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;
    /**
     * Transitions: 0 to 1 by tapping screencap, 1 to 0 by take_photo_tv or onBackNext, 1 to 2 by
     * tapping the capture circle, and 2 back to 1 in stopRecording.
     */
    private int mSwitchMode = 0;//mode = 0时是拍照模式，1是准备录像模式，2是录像模式
    /**
     * Counts 100 ms timer ticks during a recording, so 40 ticks is 4 s and 120 ticks is 12 s.
     * stopRecording and resetRECView set it back to 0.
     */
    private int recTime = 0;
    /**
     * True while the initial screen (headView1) is showing. onEnterScanView clears it and
     * onBackNext sets it again.
     */
    public boolean firstSurface = true;


    /**
     * Loaded once in initAnimation and reused for every show and hide of the bars.
     */
    private Animation animationUpOut;
    private Animation animationUpIn;
    private Animation animationDownOut;
    private Animation animationDownIn;
    private Animation animationEnlarge;
    private Animation animationNarrow;
    /**
     * Assigned only inside the layout listener in initAnimation, so they stay null until
     * takePhotoTv has been laid out once. They are rebuilt on every layout change.
     */
    private ObjectAnimator translateAnimationLeft;
    private ObjectAnimator translateAnimationRight;
    /**
     * smallSet moves the footer down 50 dp and scales it to 80% over 500 ms. largeSet plays the
     * exact reverse, so the footer returns to its first place only if each smallSet is later
     * matched by a largeSet.
     */
    private AnimatorSet smallSet;
    private AnimatorSet largeSet;
    /**
     * Last measured width of takePhotoTv; it sets how far the mode switch slides.
     */
    private int width;
    /**
     * Front/back camera index sent to setARCameraDir. It toggles between 0 and 1 and starts at 0.
     */
    private int camerId = 0;
    /**
     * Flash state as this view knows it. Both flash buttons flip this one flag, and since it
     * starts false the first tap turns the flash on.
     */
    private boolean flashOpen = false;

    /**
     * Makes startLoadingAnimation start the spinner only once per loading session. It also stops
     * displayTrackingTip from showing the hint while loading.
     */
    private boolean isLoading = false;//是否在加载

    /**
     * Created fresh on each loading session and set to null by clearLoadingAnimation.
     */
    private Animation loadAnimation1;
    private Animation loadAnimation3;
    private Animation loadAnimation4;
    private Animation loadAnimation5;


    @BindView(R.id.loading_rl)
    RelativeLayout loadingRl;

    @BindView(R.id.loading_progress_tv)
    public TextView loadingProgressTv;

    @BindView(R.id.dynamic_loading_rl)
    RelativeLayout dynamicLoadingRl;

    @BindView(R.id.dynamic_loading_tv)
    TextView dynamicLoadingTv;


    @BindView(R.id.dynamic_loading1)
    ImageView dynamicLoading1;
    @BindView(R.id.dynamic_loading2)
    ImageView dynamicLoading2;

    /**
     * Null when no cloud loading is shown; startDynamicLoading creates them and
     * clearDynamicLoading drops them.
     */
    private Animation dynamicAnimation1;
    private Animation dynamicAnimation2;

    @BindView(R.id.cloudar_gif)
    ImageView cloudarGif;


    @BindView(R.id.network_bad_back)
    Button networkBadBack;
    @BindView(R.id.network_bad_try_again)
    Button networkBadTryAgain;

    @BindView(R.id.unity_network_tip)
    public LinearLayout networkTip;


    @BindView(R.id.tracking_tip_tv)
    TextView trackingTipTv;

    /**
     * Non-null only between initTask and stopRecording. canBack reads timer != null to tell that a
     * recording is still ticking.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Set when a recording starts and cleared only in resetRECView. While it is true,
     * onEnterScanView, onBackNext and the close button do nothing.
     */
    private boolean isRecordingScreen;
    private RelativeLayout popFlash;
    private RelativeLayout popReset;
    private RelativeLayout popCamer;
    private RelativeLayout popRefresh;

    @BindView(R.id.unity_unidentified_view)
    public LinearLayout unityUnidentifiedView;

    @BindView(R.id.mode_switch_tip)
    ImageView modeSwitchTip;

    @BindView(R.id.unity_unidentified_back)
    Button unityUnidentifiedBack;
    @BindView(R.id.unity_unidentified_again)
    Button unityUnidentifiedAgain;

    public LoadingView(Context context, String psfile) {
        super(context);
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.unity_load_view, this);
        ButterKnife.bind(this);
        // For example, a screen 1920 px high gives a bottom margin of (int) 336.0 = 336 px.
        double screenHeight = ScreenUtils.getHeight(getContext());
        ((LayoutParams)footerView.getLayoutParams()).setMargins(0, 0, 0, (int) (screenHeight * 0.175));

        // Must come after ButterKnife.bind, since initAnimation reads footerView, headView2 and
        // takePhotoTv.
        initAnimation();
    }

    /**
     * Loads the slide and scale animations and builds the footer animator sets. It puts the screen
     * in its initial state and sets up the listener that sizes the mode-switch slide.
     */
    private void initAnimation() {
        //进入移动动画
        animationUpOut = AnimationUtils.loadAnimation(mContext, R.anim.unity_push_up_out);
        animationUpIn = AnimationUtils.loadAnimation(mContext, R.anim.unity_push_up_in);
        animationDownOut = AnimationUtils.loadAnimation(mContext, R.anim.unity_push_buttom_out);
        animationDownIn = AnimationUtils.loadAnimation(mContext, R.anim.unity_push_buttom_in);

        //缩放属性动画
        animationEnlarge = AnimationUtils.loadAnimation(mContext, R.anim.unity_scale_enlarge);
        animationNarrow = AnimationUtils.loadAnimation(mContext, R.anim.unity_scale_narrow);

        smallSet = new AnimatorSet();
        smallSet.playTogether(ObjectAnimator.ofFloat(footerView, "translationY", 0, DisplayUtil.dip2px(50)),
                ObjectAnimator.ofFloat(footerView, "scaleX", 1f, .8f),
                ObjectAnimator.ofFloat(footerView, "scaleY", 1f, .8f));
        smallSet.setDuration(500);
        largeSet = new AnimatorSet();
        largeSet.playTogether(ObjectAnimator.ofFloat(footerView, "translationY", DisplayUtil.dip2px(50), 0),
                ObjectAnimator.ofFloat(footerView, "scaleX", .8f, 1f),
                ObjectAnimator.ofFloat(footerView, "scaleY", .8f, 1f));
        largeSet.setDuration(500);


        /**
         * 初始界面
         */
        headView2.startAnimation(animationUpOut);
        // Starting state: headView2 and the footer play their out animations, so the initial
        // screen shows only headView1.
        footerView.startAnimation(animationDownOut);

        /**
         * 设置enable
         */
        setClick(headView2, false);
        // Turns off taps on the children of the hidden bars until onEnterScanView turns them on
        // again.
        setClick(footerView, false);


        //切换模式动画
        takePhotoTv.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top,
                                       int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // Rebuilt on each layout pass so the slide distance follows the label's width plus
                // 23 dp. For example, a 200 px label at 3x density slides to -(200 + 69) = -269
                // px.
                width = v.getWidth();
                translateAnimationLeft = ObjectAnimator.ofFloat(modSwitchLl, "translationX", 0, -(width + DisplayUtil.dip2px(23)));
                translateAnimationLeft.setDuration(500);
                translateAnimationLeft.setInterpolator(new LinearInterpolator());

                translateAnimationRight = ObjectAnimator.ofFloat(modSwitchLl, "translationX", -(width + DisplayUtil.dip2px(23)), 0);
                translateAnimationRight.setDuration(500);
                translateAnimationRight.setInterpolator(new LinearInterpolator());
            }
        });
    }

    /**
     * 开启加载动画
     */
    public void startLoadingAnimation(float progress, float speed) {
        // Only the first call of a session starts the four spinners; later calls only update the
        // text below.
        if (!isLoading){
            isLoading = true;
            loadingRl.setVisibility(VISIBLE);
            loadAnimation1 = AnimationUtils.loadAnimation(mContext, R.anim.loading1);
            loadAnimation3 = AnimationUtils.loadAnimation(mContext, R.anim.loading3);
            loadAnimation4 = AnimationUtils.loadAnimation(mContext, R.anim.loading4);
            loadAnimation5 = AnimationUtils.loadAnimation(mContext, R.anim.loading5);
            loading1.startAnimation(loadAnimation1);
            loading3.startAnimation(loadAnimation3);
            loading4.startAnimation(loadAnimation4);
            loading5.startAnimation(loadAnimation5);

            nowSpeed.setVisibility(GONE);
        }

        // A fraction in (0, 1] is shown as a whole percent cut toward zero, so 0.456 shows "45%".
        // Zero, negative values and values above 1 show the requesting text instead.
        if (progress > 0 && progress <= 1.0f){
            nowSpeed.setVisibility(VISIBLE);
            // With no unit, 22 is read as sp. The else branch sets the size in raw pixels from a
            // dimension resource.
            loadingProgressTv.setTextSize(22);
            loadingProgressTv.setText(String.valueOf((int)(progress*100)) + "%");
            //加载字体
            Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            loadingProgressTv.setTypeface(font);

            // The speed is cut to an int before formatting, so 3.9 shows as 3.
            nowSpeed.setText(String.format(mContext.getResources().getString(R.string.unity_now_speed), (int)speed));

        }else {

            loadingProgressTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.unity_tip_size));
            loadingProgressTv.setText(R.string.unity_requesting);
            //加载字体
            Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            loadingProgressTv.setTypeface(font);
            nowSpeed.setVisibility(GONE);
        }

    }

    /**
     * Hides the spinner, stops its animations and drops them. Resetting isLoading lets the next
     * startLoadingAnimation start a fresh set.
     */
    public void clearLoadingAnimation() {
        nowSpeed.setVisibility(GONE);
        loadingRl.setVisibility(GONE);
        loading1.clearAnimation();
        loading3.clearAnimation();
        loading4.clearAnimation();
        loading5.clearAnimation();

        if (loadAnimation1 != null) {
            loadAnimation1.cancel();
            loadAnimation1 = null;
        }
        if (loadAnimation3 != null) {
            loadAnimation3.cancel();
            loadAnimation3 = null;
        }
        if (loadAnimation4 != null) {
            loadAnimation4.cancel();
            loadAnimation4 = null;
        }
        if (loadAnimation5 != null) {
            loadAnimation5.cancel();
            loadAnimation5 = null;
        }

        isLoading = false;
    }


    /**
     * 启动加速云动画
     */
    public void startDynamicLoading(float speed, int assetComplete, int assetTotal){
        // Starts the two cloud animations when there are none yet or both have ended. Otherwise
        // only the text below is updated.
        if ((dynamicAnimation1 == null && dynamicAnimation2 == null)||(dynamicAnimation1.hasEnded() && dynamicAnimation2.hasEnded())){
            dynamicLoadingRl.setVisibility(VISIBLE);
            dynamicAnimation1 = AnimationUtils.loadAnimation(mContext, R.anim.dynamic_loading1);
            dynamicAnimation2 = AnimationUtils.loadAnimation(mContext, R.anim.dynamic_loading2);
            dynamicLoading1.startAnimation(dynamicAnimation1);
            dynamicLoading2.startAnimation(dynamicAnimation2);

        }

        // The speed is multiplied by 100 and cut to an int, so 0.37 becomes 37.
        String currentSpeed = String.format(mContext.getResources().getString(R.string.current_speed), (int)(speed * 100));

        // The counts are joined as "complete/total", so 3 of 10 assets gives "3/10".
        String currentRes = String.format(mContext.getResources().getString(R.string.current_res), assetComplete + "/" + assetTotal);
        dynamicLoadingTv.setText(new StringBuffer().append(currentSpeed).append(currentRes).toString());
    }

    /**
     * Setting both animations to null makes the next startDynamicLoading start them again.
     */
    public void clearDynamicLoading(){
        dynamicLoadingRl.setVisibility(GONE);
        dynamicLoading1.clearAnimation();
        dynamicLoading2.clearAnimation();
        if (dynamicAnimation1 != null) {
            dynamicAnimation1.cancel();
        }
        if (dynamicAnimation2 != null) {
            dynamicAnimation2.cancel();
        }
        dynamicAnimation1 = null;
        dynamicAnimation2 = null;
    }

    @OnClick({R.id.unity_close, R.id.unity_flash_1, R.id.unity_flash_2, R.id.unity_camer_change_1,
            R.id.unity_camer_change_2, R.id.unity_reset, R.id.unity_refresh_1, R.id.unity_refresh_2,
            R.id.unity_back, R.id.screencap, R.id.take_photo_tv, R.id.circle_progress_rl,
            R.id.network_bad_back, R.id.network_bad_try_again, R.id.unity_unidentified_back, R.id.unity_unidentified_again})
    public void onViewClicked(View view) {
        // Each case handles one of the ids listed in @OnClick above.
        switch (view.getId()) {
            case R.id.unity_close://退出摄像头
                canBack(false);
                break;
            case R.id.unity_flash_1://闪光灯
                // Flips the shared flag and sends the new state; the second flash button does the
                // same.
                if (flashOpen){
                    flashOpen = false;
                    NativeUnityBridge.setFlashEnable(flashOpen);
                }else {
                    flashOpen = true;
                    NativeUnityBridge.setFlashEnable(flashOpen);
                }
                break;
            case R.id.unity_flash_2:
                if (flashOpen){
                    flashOpen = false;
                    NativeUnityBridge.setFlashEnable(flashOpen);
                }else {
                    flashOpen = true;
                    NativeUnityBridge.setFlashEnable(flashOpen);
                }
                break;
            case R.id.unity_camer_change_1://切换前后置摄像头
                // Toggles between camera 0 and 1 and sends the new index to Unity.
                if (camerId == 0){
                    camerId = 1;
                    NativeUnityBridge.setARCameraDir(camerId);
                }else {
                    camerId = 0;
                    NativeUnityBridge.setARCameraDir(camerId);
                }
                break;
            case R.id.unity_camer_change_2:
                if (camerId == 0){
                    camerId = 1;
                    NativeUnityBridge.setARCameraDir(camerId);
                }else {
                    camerId = 0;
                    NativeUnityBridge.setARCameraDir(camerId);
                }
                break;
            case R.id.unity_reset://重置
                NativeUnityBridge.resetARObjects();
                break;
            case R.id.unity_refresh_1://刷新
                // The cast requires mContext to be a UnityPlayerActivity; any other context throws
                // ClassCastException here.
                NativeUnityBridge.reloadProject(((UnityPlayerActivity) mContext).getProjectId());
                hideTrackingTip();
                onHideUnDistinguish();
                break;
            case R.id.unity_refresh_2:
                // Returns to the initial screen first (not while recording), then reloads the
                // project.
                onBackNext();
                NativeUnityBridge.reloadProject(((UnityPlayerActivity) mContext).getProjectId());
                break;
            case R.id.unity_back:
                //返回识别
                NativeUnityBridge.closeProject(false);
                break;
            case R.id.screencap://切换模式为录像模式
                // Enters video-ready mode: it shrinks the circle, recolours it, slides the labels
                // left and bolds the video label. screencap stops taking taps until photo mode
                // returns.
                circleProgressBg.startAnimation(animationNarrow);
                circleProgressBg.setImageResource(R.color.switch_bg2);
                screencap.setClickable(false);
                translateAnimationLeft.start();
                screencap.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                takePhotoTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mSwitchMode = 1;
                break;
            case R.id.take_photo_tv://切换模式为拍照模式
                circleProgressBg.startAnimation(animationEnlarge);
                circleProgressBg.setImageResource(R.color.switch_bg1);
                screencap.setClickable(true);
                translateAnimationRight.start();
                takePhotoTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                screencap.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mSwitchMode = 0;
                break;
            case R.id.circle_progress_rl:
                // In photo mode a tap takes one screenshot, named by the current epoch
                // milliseconds plus ".jpg".
                if (mSwitchMode == 0) {//默认拍照
                    NativeUnityBridge.captureScreen(System.currentTimeMillis() + ".jpg");
                } else if (mSwitchMode == 1) {//开启录像
                    // Starts a recording. It hides headView2 and its taps, shrinks the footer,
                    // locks the mode switch, and starts a new timer that ticks every 100 ms from
                    // now.
                    mSwitchMode = 2;
                    setClick(headView2, false);
                    headView2.startAnimation(animationUpOut);
                    smallSet.start();
                    setClick(modSwitchLl, false);
                    initTask();
                    timer.schedule(task, 0, 100);
                    circleProgressBg.setImageResource(R.color.switch_bg3);
                    NativeUnityBridge.startREC();
                    isRecordingScreen = true;
                } else if (mSwitchMode == 2) {//结束录像
                    // A stop tap is ignored until more than 40 ticks (over 4 s) have passed.
                    if (recTime > 40) {//至少录制4秒
                        stopRecording();
                    }
                }
                break;
            case R.id.network_bad_back:
                //返回识别
                NativeUnityBridge.closeProject(false);

                hideTrackingTip();
                break;
            case R.id.network_bad_try_again:
                NativeUnityBridge.reloadProject(((UnityPlayerActivity) mContext).getProjectId());
                hideTrackingTip();
                break;
            case R.id.unity_unidentified_back:
                //返回识别
                NativeUnityBridge.closeProject(false);

                onHideUnDistinguish();
                displayTrackingTip();
                break;
            case R.id.unity_unidentified_again:
                // Asks Unity to wake the cloud recognition again, then goes back to the alignment
                // hint.
                NativeUnityBridge.setAwakeCloudar();
                onHideUnDistinguish();
                displayTrackingTip();
                break;
        }


    }


    /**
     * 进入画面切换显示按钮
     */
    public void onEnterScanView(){
        // Runs only from the initial screen and never while recording, so calling it again does
        // nothing.
        if (firstSurface && !isRecordingScreen) {
            firstSurface = false;
            hideTrackingTip();
            footerView.setVisibility(View.VISIBLE);
            headView2.setVisibility(View.VISIBLE);

            setClick(headView1, false);
            setClick(headView2, true);
            setClick(footerView, true);
            headView1.startAnimation(animationUpOut);
            headView2.startAnimation(animationUpIn);
            footerView.startAnimation(animationDownIn);
        }
    }

    /**
     * 返回初始界面切换按钮
     */
    public void onBackNext(){
        // The reverse of onEnterScanView. If the user left in video-ready mode (1), it also puts
        // the switch back to photo mode.
        if (!isRecordingScreen && !firstSurface) {
            firstSurface = true;
            setClick(headView1, true);
            setClick(headView2, false);
            setClick(footerView, false);
            headView1.startAnimation(animationUpIn);
            headView2.startAnimation(animationUpOut);
            footerView.startAnimation(animationDownOut);
            if( mSwitchMode == 1 ) {
                circleProgressBg.startAnimation(animationEnlarge);
                circleProgressBg.setImageResource(R.color.switch_bg1);
                screencap.setClickable(true);
                translateAnimationRight.start();
                takePhotoTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                screencap.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mSwitchMode = 0;
            }
        }
    }

    public void hideTrackingTip(){
        trackingTipTv.setVisibility(GONE);

    }

    public void displayTrackingTip(){
        // The hint appears only on the initial screen and only when no loading spinner is showing.
        if (firstSurface && !isLoading){
            trackingTipTv.setVisibility(VISIBLE);
        }
    }

    /**
     * Builds a new Timer and task for each recording; stopRecording cancels both. Each tick is
     * posted to the UI thread, because the task runs on the timer's own thread and views may only
     * be changed on the UI thread.
     */
    private void initTask() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recTime++;
                        // After 40 ticks the colour changes, which marks the point from which a
                        // tap can stop the recording.
                        if (recTime > 40) {
                            circleProgressBg.setImageResource(R.color.switch_bg2);
                        }
                        // The ring advances 3 per tick, so it reaches 360 at tick 120. On tick 121
                        // it is pinned at 360 and the recording stops by itself, so a recording
                        // lasts about 12 s at most.
                        if (recTime > 120) {
                            circleProgress.setProgress(360);
                            stopRecording();
                        } else {
                            circleProgress.setProgress(recTime * 3);
                        }
                    }
                });
            }
        };
    }

    /**
     * Stops the recording and its ticks. mSwitchMode returns to 1 so the next tap starts a new
     * recording. A cancelled Timer cannot be scheduled again, so both are dropped and initTask
     * builds fresh ones for the next recording. isRecordingScreen stays true here; resetRECView
     * clears it.
     */
    private void stopRecording() {
        NativeUnityBridge.stopREC();
        mSwitchMode = 1;
        timer.cancel();
        timer = null;
        task.cancel();
        task = null;
        recTime = 0;
    }

    /**
     * Puts the recording UI back. largeSet undoes the smallSet played at start, headView2 and the
     * mode switch take taps again, and the ring clears. The mode stays at 1, ready for another
     * recording.
     */
    public void resetRECView(){
        isRecordingScreen = false;
        mSwitchMode = 1;
        recTime = 0;
        circleProgress.setProgress(recTime);
        setClick(headView2, true);
        headView2.startAnimation(animationUpIn);
        largeSet.start();
        setClick(modSwitchLl, true);
    }

    /**
     * Changes only the direct children; the group itself and deeper descendants keep their
     * clickable state.
     */
    public void setClick(ViewGroup viewGroup, boolean clickable){
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setClickable(clickable);
        }
    }

    /**
     * Returns whether the caller may leave the AR screen. allBack false (the close button) while
     * recording gives false and changes nothing. From the scan view, it goes back to the initial
     * screen and interrupts AR, and returns false for the close button. The back key (allBack
     * true) goes on to the full cleanup and returns true.
     */
    public boolean canBack(boolean allBack){
        //不是通过back键
        if (!allBack && isRecordingScreen){
            return false;
        }else {
            if (!firstSurface) {//不是第一个界面时先返回初始界面
                onBackNext();
                NativeUnityBridge.interruptAR();
                if (!allBack) {
                    return false;
                }
            }

            // A timer still set means a recording is ticking, so it is stopped before leaving.
            if (timer != null) {
                stopRecording();
            }
            hideTrackingTip();
            if (loadingProgressTv != null) {
                loadingProgressTv.setText("");
            }
            networkTip.setVisibility(View.GONE);
            unityUnidentifiedView.setVisibility(View.GONE);
            clearDynamicLoading();
            clearLoadingAnimation();
            // Sets the hint back after a 1 s delay (see onCloudVerifyEnd).
            onCloudVerifyEnd();
            return true;
        }
    }

    /**
     * Hides or shows the whole overlay.
     */
    public void setShowNativeUI(boolean isShow){
        if (isShow){
            parentLayout.setVisibility(VISIBLE);
        }else {
            parentLayout.setVisibility(GONE);
        }
    }

    /**
     * Shows the verify message and plays the bundled GIF, with Glide caching the source data on
     * disk.
     */
    public void onCloudVerifyBegin(){
        trackingTipTv.setVisibility(VISIBLE);
        trackingTipTv.setText(R.string.unity_cloud_verify_begin);
        cloudarGif.setVisibility(VISIBLE);
        Glide.with(mContext).load(R.drawable.cloudarinit).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(cloudarGif);
    }

    public void onCloudVerifyEnd(){
        // new Handler() uses the Looper of the calling thread, so this must be called from a
        // thread with a Looper, such as the main thread. The Runnable runs 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                trackingTipTv.setText(R.string.unity_please_align_the_identification_map);
                cloudarGif.setVisibility(GONE);
                // Clears Glide's memory cache once the GIF is hidden.
                Glide.get(mContext).clearMemory();
            }
        }, 1000);

    }

    /**
     * Hides the network tip so that only one of the two panels shows at a time.
     */
    public void onShowUnDistinguish(){
        unityUnidentifiedView.setVisibility(VISIBLE);
        networkTip.setVisibility(GONE);
    }

    public void onHideUnDistinguish(){
        unityUnidentifiedView.setVisibility(GONE);
    }

    /**
     * true shows the view and starts its frame animation; false stops it and hides the view.
     */
    public void onInstantiateARObjectsBegin(boolean visible){
        AnimationDrawable drawable = (AnimationDrawable) unityInstantiation.getDrawable();
        if (visible){
            unityInstantiation.setVisibility(VISIBLE);
            drawable.start();
        }else {
            drawable.stop();
            unityInstantiation.setVisibility(GONE);
        }

    }
}
