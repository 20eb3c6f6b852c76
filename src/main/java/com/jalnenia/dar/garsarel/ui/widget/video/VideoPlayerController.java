/*
 * Overlay for VideoPlayer that turns its state into visible views and its taps and seek-bar drags
 * into player calls. VideoPlayer calls onStateChanged after every state change; that method sets
 * each view's visibility and, while playing, starts a Runnable that reposts itself to refresh the
 * progress every half second. Dragging the seek bar pauses these refreshes and seeks on release.
 * The two subclasses differ only in whether the title is shown.
 */
package com.jalnenia.dar.garsarel.ui.widget.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.glide.GlideUtils;

/**
 * 播放器控制器（{@link VideoPlayer#setController}）：封面、播放按钮、加载中，
 * 以及底部的暂停/继续、进度、时长、拖动进度条和全屏按钮。
 */
public abstract class VideoPlayerController extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Milliseconds between progress refreshes while playing.
     */
    private static final int PROGRESS_INTERVAL = 500;

    /**
     * Set by VideoPlayer.setController; until then onClick ignores every tap.
     */
    protected VideoPlayer mPlayer;

    private final boolean mShowTitle;
    private ImageView ivCover, ivPause;
    private View vPlay, vLoading, vBottom;
    private TextView tvTitle, tvPosition, tvDuration;
    private SeekBar sbProgress;

    /**
     * Runs on the UI thread through View.post and keeps reposting itself until one of the
     * removeCallbacks calls takes it off the queue.
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    protected VideoPlayerController(Context context, boolean showTitle) {
        super(context);
        mShowTitle = showTitle;
        // Inflates into this view, so the layout's children become direct children of the
        // controller.
        LayoutInflater.from(context).inflate(R.layout.view_video_controller, this);
        ivCover = findViewById(R.id.video_controller_cover);
        tvTitle = findViewById(R.id.video_controller_title);
        vPlay = findViewById(R.id.video_controller_play);
        vLoading = findViewById(R.id.video_controller_loading);
        vBottom = findViewById(R.id.video_controller_bottom);
        ivPause = (ImageView) findViewById(R.id.video_controller_pause);
        tvPosition = (TextView) findViewById(R.id.video_controller_position);
        tvDuration = (TextView) findViewById(R.id.video_controller_duration);
        sbProgress = findViewById(R.id.video_controller_seek);

        vPlay.setOnClickListener(this);
        ivPause.setOnClickListener(this);
        findViewById(R.id.video_controller_full_screen).setOnClickListener(this);
        sbProgress.setOnSeekBarChangeListener(this);
        // Makes the whole overlay clickable; onClick tells it from the buttons by comparing v with
        // this.
        setOnClickListener(this);
    }

    void setVideoPlayer(VideoPlayer player) {
        mPlayer = player;
    }

    /**
     * 新的视频：显示封面和标题（标题为空则不显示）
     */
    void setVideo(String cover, String title) {
        GlideUtils.loadImage(getContext(), cover, R.mipmap.img_default_16_9, ivCover);
        tvTitle.setText(title);
        // Both conditions must hold: a controller built with showTitle false hides the title even
        // when one is given.
        tvTitle.setVisibility(mShowTitle && !TextUtils.isEmpty(title) ? VISIBLE : GONE);
    }

    void onStateChanged(int state) {
        boolean started = state == VideoPlayer.STATE_PLAYING || state == VideoPlayer.STATE_PAUSED;
        // While loading the cover stays as it was: shown for a first start, hidden for a reload.
        if (state != VideoPlayer.STATE_PREPARING) {
            // Cover shown in IDLE, COMPLETED and ERROR; hidden in PLAYING and PAUSED.
            ivCover.setVisibility(started ? GONE : VISIBLE);
        }
        // The play button shows in IDLE, PAUSED, COMPLETED and ERROR, each of which start handles.
        vPlay.setVisibility(state == VideoPlayer.STATE_PLAYING || state == VideoPlayer.STATE_PREPARING ? GONE : VISIBLE);
        vLoading.setVisibility(state == VideoPlayer.STATE_PREPARING ? VISIBLE : GONE);
        // The bottom bar with the pause button and seek bar shows only in PLAYING and PAUSED.
        vBottom.setVisibility(started ? VISIBLE : GONE);
        ivPause.setImageResource(state == VideoPlayer.STATE_PLAYING ? R.mipmap.audio_pause : R.mipmap.audio_play);

        // Always cleared first so at most one refresh chain is queued; without this, two PLAYING
        // calls in a row would refresh twice as often.
        removeCallbacks(mProgressRunnable);
        if (state == VideoPlayer.STATE_PLAYING) {
            post(mProgressRunnable);
        } else if (state == VideoPlayer.STATE_IDLE) {
            sbProgress.setProgress(0);
            tvPosition.setText(formatTime(0));
        } else if (state == VideoPlayer.STATE_ERROR) {
            Toast.makeText(getContext(), R.string.video_play_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void updateProgress() {
        int duration = mPlayer.getDuration();
        int position = mPlayer.getCurrentPosition();
        // Duration can be negative before the video is prepared, and the bar's maximum must not go
        // below zero.
        sbProgress.setMax(Math.max(duration, 0));
        sbProgress.setProgress(position);
        tvPosition.setText(formatTime(position));
        tvDuration.setText(formatTime(duration));
    }

    @Override
    public void onClick(View v) {
        if (mPlayer == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.video_controller_play) {
            mPlayer.start();
        } else if (id == R.id.video_controller_pause) {
            // Any other state here is PAUSED, since the bar is visible only while playing or
            // paused, so start resumes.
            if (mPlayer.getState() == VideoPlayer.STATE_PLAYING) {
                mPlayer.pause();
            } else {
                mPlayer.start();
            }
        } else if (id == R.id.video_controller_full_screen) {
            if (mPlayer.isFullScreen()) {
                mPlayer.exitFullScreen();
            } else {
                mPlayer.enterFullScreen();
            }
        } else if (v == this && mPlayer.getState() == VideoPlayer.STATE_PLAYING) {
            // A tap on the picture pauses; the play button then resumes.
            mPlayer.pause();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by updateProgress already wrote the time text; only the user's drags need
        // it here.
        if (fromUser) {
            tvPosition.setText(formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the refresh so it does not move the thumb back while the user drags.
        removeCallbacks(mProgressRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The bar's maximum is the duration, so its progress is already a position in
        // milliseconds.
        mPlayer.seekTo(seekBar.getProgress());
        // Refreshes resume only while playing; when paused, the time text from the drag stays.
        if (mPlayer.getState() == VideoPlayer.STATE_PLAYING) {
            post(mProgressRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also runs when the container is moved for full screen; the refresh starts again when
        // onPrepared sets PLAYING.
        removeCallbacks(mProgressRunnable);
    }

    /**
     * 毫秒转为 "mm:ss"，满一小时为 "hh:mm:ss"
     */
    private static String formatTime(int millis) {
        // Negative input counts as zero and leftover milliseconds are dropped, so 999 ms shows
        // "00:00".
        int seconds = Math.max(millis, 0) / 1000;
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        // For example 3725000 ms gives 3725 s, h = 1, m = 2, s = 5, so "01:02:05"; 65000 ms gives
        // "01:05".
        return h > 0 ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }
}
