/*
 * Plays one video at a time in a black container that holds a VideoView with an optional
 * controller stacked on top. setVideo only stores the address and hands the cover and title to the
 * controller; start loads and plays, and the MediaPlayer callbacks then move the state on. After
 * construction, every state change goes through setState, which also tells the controller so its
 * views follow. Full screen moves that container from this view onto the activity's content view
 * and back, and a paused or playing video resumes at its old position after each move.
 */
package com.jalnenia.dar.garsarel.ui.widget.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.jalnenia.dar.garsarel.bean.Material;
import com.jalnenia.dar.garsarel.bean.YearMaterial;

/**
 * 视频播放器：系统VideoView加上覆盖在上面的控制器（{@link VideoPlayerController}）。
 * 点击控制器的播放按钮才开始加载；全屏时播放区域移到Activity的内容布局上，返回键退出全屏（{@link #onBackPressd()}）。
 */
public class VideoPlayer extends FrameLayout {

    /**
     * State values that the controller also reads to pick which views to show; after construction
     * only setState changes the current one.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_ERROR = 5;

    /**
     * Holds the video and the controller; it is what moves to the activity in full screen.
     */
    private final FrameLayout mContainer;
    private final VideoView mVideoView;
    /**
     * Added to mContainer above the VideoView, so it covers the picture and moves with it into
     * full screen.
     */
    private VideoPlayerController mController;
    private OnVideoStateListener mOnVideoStateListener;

    /**
     * Passed to onStart; stays null for videos set from a YearMaterial.
     */
    private Material mMaterial;
    /**
     * An empty or null address makes start report onNullVideo and do nothing else.
     */
    private String mUrl;
    private int mState = STATE_IDLE;
    /**
     * True while mContainer sits on the activity's content view instead of inside this player.
     */
    private boolean mFullScreen;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The container, not the player itself, holds the children, so that one view can be moved
        // between parents.
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mVideoView = new VideoView(context);
        mContainer.addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A pause while preparing stays a pause; VideoView does not start then either.
                if (mState == STATE_PREPARING) {
                    setState(STATE_PLAYING);
                }
                if (mOnVideoStateListener != null) {
                    mOnVideoStateListener.onPrepared();
                }
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Leaves the VideoView prepared, so a later start replays without loading again.
                setState(STATE_COMPLETED);
                if (mOnVideoStateListener != null) {
                    mOnVideoStateListener.onCompletion();
                }
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Any error ends in STATE_ERROR, from which start loads the address again from
                // scratch.
                setState(STATE_ERROR);
                // Handled here, so VideoView shows no dialog of its own.
                return true;
            }
        });
    }

    public void setController(VideoPlayerController controller) {
        // Only one controller at a time: the old one is taken out of the container before the new
        // one goes in.
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        mController.setVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Pushes the current state right away so the new controller's views match a player that is
        // already paused or playing.
        mController.onStateChanged(mState);
    }

    public void setVideo(Material material) {
        // The material's content is the address and its name the title.
        setVideo(material, material.getContent(), material.getCover(), material.getName());
    }

    public void setVideo(YearMaterial yearMaterial) {
        // No title is passed, so the controller hides its title view.
        setVideo(null, yearMaterial.getMaterial(), yearMaterial.getVedio_cover(), null);
    }

    private void setVideo(Material material, String url, String cover, String title) {
        // A player that is not idle is released first, so the new address is loaded from scratch
        // on the next start.
        if (mState != STATE_IDLE) {
            release();
        }
        mMaterial = material;
        mUrl = url;
        // A controller set after this call does not receive this cover and title.
        if (mController != null) {
            mController.setVideo(cover, title);
        }
    }

    /**
     * 播放：空闲、完成或出错时从头加载，暂停时继续
     */
    public void start() {
        if (TextUtils.isEmpty(mUrl)) {
            if (mOnVideoStateListener != null) {
                mOnVideoStateListener.onNullVideo();
            }
            return;
        }
        // PLAYING and PREPARING match no case, so calling start while loading or playing does
        // nothing.
        switch (mState) {
            case STATE_PAUSED:
                mVideoView.start();
                setState(STATE_PLAYING);
                break;
            case STATE_COMPLETED:
                // The finished player starts again from the beginning.
                mVideoView.start();
                setState(STATE_PLAYING);
                if (mOnVideoStateListener != null) {
                    mOnVideoStateListener.onStart(mMaterial);
                }
                break;
            case STATE_IDLE:
            case STATE_ERROR:
                // VideoView prepares asynchronously and begins playing once ready; until
                // onPrepared the state stays PREPARING.
                mVideoView.setVideoPath(mUrl);
                mVideoView.start();
                setState(STATE_PREPARING);
                if (mOnVideoStateListener != null) {
                    mOnVideoStateListener.onStart(mMaterial);
                }
                break;
        }
    }

    public void pause() {
        // In any other state the call is ignored; pausing while preparing records PAUSED, which
        // onPrepared keeps.
        if (mState == STATE_PLAYING || mState == STATE_PREPARING) {
            mVideoView.pause();
            setState(STATE_PAUSED);
        }
    }

    /**
     * 停止播放：加载中的直接放弃，播放中的暂停（可继续）
     */
    public void stop() {
        if (mState == STATE_PREPARING) {
            release();
        } else if (mState == STATE_PLAYING) {
            pause();
        }
    }

    /**
     * 释放播放器，回到显示封面的空闲状态
     */
    public void release() {
        // Runs first so the container is back inside this view before playback stops and the
        // controller shows the cover again.
        exitFullScreen();
        mVideoView.stopPlayback();
        setState(STATE_IDLE);
    }

    /**
     * @return true 退出了全屏，返回键已处理
     */
    public boolean onBackPressd() {
        // The activity should consume the back key only when this returns true.
        if (mFullScreen) {
            exitFullScreen();
            return true;
        }
        return false;
    }

    public int getState() {
        return mState;
    }

    /**
     * Milliseconds, straight from VideoView; the controller clamps negative values to zero.
     */
    public int getDuration() {
        return mVideoView.getDuration();
    }

    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    public void seekTo(int position) {
        mVideoView.seekTo(position);
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public void enterFullScreen() {
        Activity activity = getActivity();
        // Does nothing if already in full screen or if no Activity is found in the context chain.
        if (mFullScreen || activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Added as the last child of the content view, so it draws above the rest of the screen.
        moveContainer((ViewGroup) activity.findViewById(android.R.id.content));
        mFullScreen = true;
    }

    public void exitFullScreen() {
        Activity activity = getActivity();
        if (!mFullScreen || activity == null) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Puts the container back as this player's only child.
        moveContainer(this);
        mFullScreen = false;
    }

    /**
     * Moving the VideoView destroys its surface, and VideoView then drops its player and loads the
     * video again on the new surface; the position and the playing state are carried over.
     */
    private void moveContainer(ViewGroup parent) {
        // Read before the container is detached, since the position is lost once the VideoView
        // drops its player.
        int position = mVideoView.getCurrentPosition();
        // PREPARING counts as playing, so a video still loading keeps loading after the move.
        boolean playing = mState == STATE_PLAYING || mState == STATE_PREPARING;
        ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        parent.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A paused video also gets its position back but is not started, so it stays PAUSED.
        if (playing || mState == STATE_PAUSED) {
            mVideoView.seekTo(position);
        }
        if (playing) {
            mVideoView.start();
            // Shows the loading view until onPrepared turns it to PLAYING; for example, playing at
            // 42000 ms becomes seekTo(42000), start and PREPARING, then PLAYING.
            setState(STATE_PREPARING);
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps wrapper contexts until it finds an Activity; returns null when the chain ends
        // without one, as for the application context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void setState(int state) {
        mState = state;
        if (mController != null) {
            mController.onStateChanged(state);
        }
    }

    public void setOnVideoStateListener(OnVideoStateListener listener) {
        mOnVideoStateListener = listener;
    }

    /**
     * Callbacks run on the thread that delivers VideoView events.
     */
    public interface OnVideoStateListener {
        /**
         * 开始播放（setVideo(YearMaterial)时material为null）
         */
        void onStart(Material material);

        /**
         * Also fires again after each full-screen move, because the video is loaded again then.
         */
        void onPrepared();

        void onCompletion();

        /**
         * 没有视频地址
         */
        void onNullVideo();
    }
}
