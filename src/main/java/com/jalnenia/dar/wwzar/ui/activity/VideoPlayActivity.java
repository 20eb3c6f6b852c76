/*
 * Plays a video from the intent extras read in initParams(), which hands the URL and headers to
 * the Vitamio VideoView and starts playback at once. mPlaying gates the mUpdateProgress loop,
 * which every 500 ms copies the play position into the seek bar and the elapsed-time label. Only
 * play() and showPaused() change mPlaying and swap the play icons, and the progress loop is
 * restarted by play() and after a seek-bar drag. Listeners set in initListeners() handle prepare,
 * completion, errors, buffering and seek-bar drags. onPause() and onResume() save and restore the
 * position and playing state, and onDestroy() drops pending callbacks before stopping playback.
 */
package com.jalnenia.dar.wwzar.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.project.common.base.BaseActivity;
import com.jalnenia.dar.wwzar.project.library.widght.CustomToast;

import java.util.HashMap;
import java.util.Locale;

import io.vov.vitamio.widget.VideoView;

/**
 * 播放 Unity 传来的视频：extras "path" (the URL), "header" (HashMap of request headers: date,
 * x-oss-security-token, Authorization) and "loop". A tap on the video shows or hides the top and
 * bottom bars; dragging the seek bar shows the target time in the middle.
 */
public class VideoPlayActivity extends BaseActivity {

    /**
     * Milliseconds between progress refreshes while playing.
     */
    private static final int UPDATE_INTERVAL = 500;

    @BindView(R.id.videoview)
    VideoView mVideoView;
    @BindView(R.id.control_top)
    RelativeLayout mControlTop;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.seekbar)
    SeekBar mSeekBar;
    @BindView(R.id.iv_is_fullscreen)
    ImageView mIvIsFullscreen;
    @BindView(R.id.control_bottom)
    RelativeLayout mControlBottom;
    @BindView(R.id.progressbar)
    RelativeLayout mProgressBar;
    @BindView(R.id.iv_control_img)
    ImageView mIvControlImg;
    @BindView(R.id.tv_control)
    TextView mTvControl;
    @BindView(R.id.control_center)
    LinearLayout mControlCenter;
    @BindView(R.id.btn_fast)
    Button mBtnFast;
    @BindView(R.id.video_layout)
    FrameLayout mVideoLayout;
    @BindView(R.id.tv_sun_time)
    TextView tvSunTime;
    @BindView(R.id.fl_video_control)
    FrameLayout flVideoControl;
    @BindView(R.id.iv_playvideo)
    ImageView iv_playvideo;

    /**
     * Created during activity construction on the main thread, so mUpdateProgress runs on the UI
     * thread and may touch views.
     */
    private final Handler mHandler = new Handler();
    private boolean mLoop;
    /**
     * True from a start until a pause, the end of the video or an error.
     */
    private boolean mPlaying;
    /**
     * Set in onPause so that onResume restarts only a video that was playing then; mPosition holds
     * where it stopped.
     */
    private boolean mWasPlaying;
    private int mPosition;

    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            // mPlaying is checked again so that a tick already queued when playback stopped ends
            // the loop instead of re-posting itself.
            if (mPlaying) {
                int position = mVideoView.getCurrentPosition();
                mSeekBar.setProgress(position);
                mTvTime.setText(formatTime(position));
                mHandler.postDelayed(this, UPDATE_INTERVAL);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);
        // Listeners are attached before initParams() sets the URI and starts playback, so the
        // prepare, error and buffering events of this video reach them.
        initListeners();
        initParams();
    }

    @Override
    protected void initParams() {
        super.initParams();
        String path = getIntent().getStringExtra("path");
        @SuppressWarnings("unchecked")
        HashMap<String, String> header = (HashMap<String, String>) getIntent().getSerializableExtra("header");
        mLoop = getIntent().getBooleanExtra("loop", false);
        // The spinner stays visible until onPrepared, onError or a buffering-end event hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        mVideoView.setVideoURI(Uri.parse(path), header);
        mVideoView.requestFocus();
        // Playback is requested before preparation finishes, so the seek bar keeps its default
        // maximum until onPrepared sets the duration.
        play();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // With looping on, MediaPlayer does not report completion, so the progress loop
                // keeps running across restarts.
                mp.setLooping(mLoop);
                mProgressBar.setVisibility(View.GONE);
                int duration = mVideoView.getDuration();
                // The seek bar works in milliseconds, so progress values are play positions. For
                // example, a 125,000 ms video sets max 125000 and total "02:05".
                mSeekBar.setMax(duration);
                tvSunTime.setText(formatTime(duration));
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showPaused();
                // The bar jumps to the end because the last tick may lag the real position by up
                // to 500 ms.
                mSeekBar.setProgress(mSeekBar.getMax());
                mTvTime.setText(formatTime(mSeekBar.getMax()));
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mProgressBar.setVisibility(View.GONE);
                showPaused();
                CustomToast.show(getString(R.string.video_play_error), Toast.LENGTH_SHORT);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mProgressBar.setVisibility(View.VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mProgressBar.setVisibility(View.GONE);
                }
                return false;
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // A drag ahead of the current play position shows the fast-forward icon, and a
                    // drag behind it shows rewind.
                    mIvControlImg.setImageResource(progress >= mVideoView.getCurrentPosition()
                            ? android.R.drawable.ic_media_ff : android.R.drawable.ic_media_rew);
                    // For example, a drag to 70,000 ms in a 125,000 ms video shows "01:10/02:05".
                    mTvControl.setText(formatTime(progress) + "/" + formatTime(seekBar.getMax()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The ticker is stopped so it cannot move the thumb back under the user's finger
                // during a drag.
                mHandler.removeCallbacks(mUpdateProgress);
                mControlCenter.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mControlCenter.setVisibility(View.GONE);
                // The seek happens only on release, not on each change during the drag.
                mVideoView.seekTo(seekBar.getProgress());
                mTvTime.setText(formatTime(seekBar.getProgress()));
                // Restarts the ticker; run() continues only while mPlaying is true, so a paused
                // video just keeps the new time.
                mHandler.post(mUpdateProgress);
            }
        });
        flVideoControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom bar's state decides the new visibility, and both bars get the same
                // value so they stay in step.
                int visibility = mControlBottom.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                mControlTop.setVisibility(visibility);
                mControlBottom.setVisibility(visibility);
            }
        });
    }

    @OnClick({R.id.iv_play, R.id.iv_is_fullscreen, R.id.iv_playvideo, R.id.iv_back})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_play:
                // The small play button toggles between play and pause, while the large overlay
                // button below only starts playback.
                if (mPlaying) {
                    mVideoView.pause();
                    showPaused();
                } else {
                    play();
                }
                break;
            case R.id.iv_playvideo:
                play();
                break;
            case R.id.iv_is_fullscreen:
                // 横屏全屏 / 竖屏; the icon and window flags follow in onConfigurationChanged.
                setRequestedOrientation(isLandscape(getResources().getConfiguration())
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isLandscape(newConfig)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // In landscape the button shows the shrink icon and the window hides the status bar.
            mIvIsFullscreen.setImageResource(R.mipmap.video_play_shrink);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mIvIsFullscreen.setImageResource(R.mipmap.video_play_fullscreen);
        }
    }

    private boolean isLandscape(Configuration config) {
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void play() {
        mVideoView.start();
        mPlaying = true;
        mIvPlay.setImageResource(android.R.drawable.ic_media_pause);
        iv_playvideo.setVisibility(View.GONE);
        // Any queued tick is removed before posting, so repeated play() calls never run two update
        // loops at once.
        mHandler.removeCallbacks(mUpdateProgress);
        mHandler.post(mUpdateProgress);
    }

    private void showPaused() {
        // Cleared first so that a tick already in flight stops instead of re-posting.
        mPlaying = false;
        mHandler.removeCallbacks(mUpdateProgress);
        mIvPlay.setImageResource(android.R.drawable.ic_media_play);
        iv_playvideo.setVisibility(View.VISIBLE);
    }

    /**
     * 毫秒转成 "分:秒"，一小时以上为 "时:分:秒"
     */
    private static String formatTime(int millis) {
        // Negative values are clamped to 0. For example, 3,725,000 ms is 3725 s, giving 1 hour and
        // "1:02:05", while 125,000 ms gives "02:05".
        int seconds = Math.max(millis, 0) / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Captured before showPaused() clears mPlaying, which is why this assignment must come
        // first.
        mWasPlaying = mPlaying;
        if (mPlaying) {
            // The position is read before pausing so that onResume can seek back to it.
            mPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
            showPaused();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWasPlaying) {
            // Cleared so that a later resume after the user has paused does not restart playback.
            mWasPlaying = false;
            mVideoView.seekTo(mPosition);
            play();
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, so the progress loop cannot touch views
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
