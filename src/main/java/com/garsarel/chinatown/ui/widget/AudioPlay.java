/*
 * Audio player widget built around a state code in audioState: 0 initial, 1 preparing, 2 playing,
 * 3 paused, 4 prepared, 5 stopped. setAudioState stores the code and updates the icons, loading
 * bar, seek bar and progress loop for it. Starting playback creates a new MediaPlayer, prepares it
 * asynchronously from the material's content, and onPrepared moves through state 4 into playback.
 * While playing, progressHandler refreshes the seek bar and the time text every 500 ms. The end of
 * the audio or stop() returns to state 5, and detaching from the window releases the player.
 */
package com.garsarel.chinatown.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.bean.Material;

public class AudioPlay extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private SeekBar progressBar;
    private TextView currentTimeText;
    private TextView durationText;

    private ImageView playButton;
    private ImageView initIcon;
    private ImageView playingIcon;

    private ProgressBar loadingBar;

    private Material material;
    private MediaPlayer mediaPlayer;
    /**
     * Starts at 0, the initial state; only setAudioState changes it afterwards.
     */
    private int audioState;

    private OnStartListener startListener;

    /**
     * Each message refreshes the display and sends the next one 500 ms later. The loop ends only
     * when setAudioState removes all messages, on states 1, 3 and 5.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startProgressUpdate();
        }
    };

    public AudioPlay(Context context) {
        this(context, null);
    }

    public AudioPlay(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AudioPlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_audio_play, this);
        initViews();
        bindListeners();
    }

    public void setMaterial(Material material) {
        this.material = material;
        // The extra's duration is taken as seconds and turned into ms; for example, 83.5 becomes
        // 83500, which displays as "01:23".
        int duration = (int) (material.getExtra().getDuration() * 1000);
        durationText.setText(formatTime(duration));
        currentTimeText.setText(formatTime(0));
    }

    public void togglePlayback() {
        // Preparing stops the load and playing pauses; any other state is left as it is.
        switch (getAudioState()) {
            case 1://准备中
                stop();
                break;
            case 2://播放中
                pausePlay();
                break;
        }
    }

    private void initViews() {
        progressBar = (SeekBar) findViewById(R.id.sb_audio_progress);
        //默认不可拖动
        progressBar.setEnabled(false);
        currentTimeText = (TextView) findViewById(R.id.audio_current_time);
        durationText = (TextView) findViewById(R.id.audio_duration);
        playButton = (ImageView) findViewById(R.id.audio_play_btn);
        initIcon = (ImageView) findViewById(R.id.audio_status_init);
        playingIcon = (ImageView) findViewById(R.id.audio_status_playing);
        ((AnimationDrawable) playingIcon.getDrawable()).start();
        loadingBar = (ProgressBar) findViewById(R.id.audio_status_loading);
    }

    private void bindListeners() {
        playButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
    }

    private void showLoading() {
        loadingBar.setVisibility(VISIBLE);
    }

    private void hideLoading() {
        loadingBar.setVisibility(GONE);
    }

    private void startProgressUpdate() {
        // The maximum is set to the duration in state 4, so progress and max are both in ms.
        progressBar.setProgress(getCurrentTime());
        currentTimeText.setText(formatTime(getCurrentTime()));
        progressHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * 手动拖动时执行此方法,改变播放位置
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is a position in ms because the max is the duration in ms; it can only be
        // dragged while the bar is enabled.
        seekTo(seekBar.getProgress());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_play_btn:
                onPlayButtonClicked();
                break;
        }
    }

    private void onPlayButtonClicked() {
        // State 1 has no case, so taps during loading do nothing; togglePlayback is the way to
        // stop a load.
        switch (audioState) {
            case 0://初始状态
            case 5://已停止
                startPlay();
                break;
            case 2://播放中
            case 4://准备完成
                pausePlay();
                break;
            case 3://已暂停
                resumePlay();
                break;
        }
    }

    private void startPlay() {
        if (material != null) {
            if (startListener != null) {
                // The listener hears about the start before preparation begins.
                startListener.onStart();
            }
            prepare(material.getContent());
        }
    }

    private void prepare(final String path) {
        // Switching to state 1 first shows the loading bar and stops the progress loop, even if
        // the setup below throws.
        setAudioState(1);
        // The previous player is released before the field takes a new instance, which stops anything
        // it was playing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {

            mediaPlayer = new MediaPlayer();
            //表示URI资源
            mediaPlayer.setDataSource(path);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new PreparedListener());
            //媒体资源播放结束 监听器
            mediaPlayer.setOnCompletionListener(new CompletionListener());
            mediaPlayer.setOnErrorListener(new ErrorListener());
            //异步方式播放音频
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure moves to stopped and resets the player, if one was created.
            stop();
        }
    }

    private void resumePlay() {
        if (mediaPlayer != null) {
            if (startListener != null) {
                startListener.onStart();
            }
            // Only a paused or newly prepared player is started; state 2 restarts the progress
            // loop.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                setAudioState(2);
            }
        }
    }

    private void pausePlay() {
        // If nothing is playing, this leaves both the player and the state unchanged.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setAudioState(3);
        }
    }

    private void seekTo(int mesc) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(mesc);
        }
    }

    public void stop() {
        setAudioState(5);
        if (mediaPlayer != null) {
            // reset returns the player to its idle state but keeps the instance; the next start
            // releases it in prepare and creates a new one.
            mediaPlayer.reset();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stop clears the progress messages first; after release the field is nulled, so the time
        // getters fall back to 0.
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private int getMaxTime() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    private int getCurrentTime() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    //设置音频当前控制状态相关ui显示
    private void setAudioState(int state) {
        audioState = state;
        switch (state) {
            case 1://准备中
                showLoading();
                initIcon.setVisibility(GONE);
                playingIcon.setVisibility(GONE);
                progressHandler.removeCallbacksAndMessages(null);
                break;
            case 5://已停止
                progressBar.setEnabled(false);
                initIcon.setVisibility(VISIBLE);
                playingIcon.setVisibility(GONE);
                hideLoading();
                progressHandler.removeCallbacksAndMessages(null);
                progressBar.setProgress(0);
                playButton.setImageResource(R.mipmap.audio_play);
                currentTimeText.setText(formatTime(0));
                break;
            case 4://准备完成
                hideLoading();
                // The seek bar max is set once per preparation, from the player's duration in ms.
                progressBar.setMax(getMaxTime());
                startProgressUpdate();
                break;
            case 3://已暂停
                initIcon.setVisibility(VISIBLE);
                playingIcon.setVisibility(GONE);
                playButton.setImageResource(R.mipmap.audio_play);
                progressHandler.removeCallbacksAndMessages(null);
                break;
            case 2://播放中
                progressBar.setEnabled(true);
                initIcon.setVisibility(GONE);
                playingIcon.setVisibility(VISIBLE);
                playButton.setImageResource(R.mipmap.audio_pause);
                startProgressUpdate();
                break;
        }
    }

    /**
     * invoked when the media source is ready for playback.
     */
    private class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // State 4 sets the bar's max and shows the position; resumePlay then starts playback
            // and switches straight to state 2.
            setAudioState(4);
            //准备完成后直接播放
            resumePlay();
        }
    }

    private String formatTime(long time) {
        long hour = time / 3600000;
        long minute = time % 3600000 / 60000;
        long second = time % 60000 / 1000;
        // Example: 3725000 ms gives hour 1, minute 2, second 5 and prints "01:02:05"; under an
        // hour only minutes and seconds are shown.
        return hour >= 1 ? String.format("%02d:%02d:%02d", hour, minute, second) :
                String.format("%02d:%02d", minute, second);
    }
    // 当音频播放结束，会调用此方法
    private class CompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The player is left as it is; the next tap in state 5 goes through startPlay, which
            // prepares a new one.
            setAudioState(5);
        }
    }

    private class ErrorListener implements MediaPlayer.OnErrorListener {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Under the MediaPlayer contract, returning false makes the player call the completion
            // listener, which then shows the stopped state.
            return false;
        }
    }

    public interface OnStartListener {
        void onStart();
    }

    public void setOnStartListener(OnStartListener onStartListener) {
        this.startListener = onStartListener;
    }

    public int getAudioState() {
        return audioState;
    }
}
