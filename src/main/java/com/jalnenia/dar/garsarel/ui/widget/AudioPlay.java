/*
 * A self-contained audio player view that plays one Material's content through a MediaPlayer and
 * keeps a seek bar, elapsed-time label and status icons in step with it. A tap on the play button
 * moves through an integer state held in audioState; every state change goes through
 * notifyUpdateUI, which stores the state and swaps icons, the loading spinner and the refresh
 * loop. Playback starts asynchronously: play() builds a new player and prepareAsync, the prepared
 * listener then starts it, and the completion listener returns the view to its idle look. While
 * playing, a Handler reposts itself every 500 ms to refresh the progress.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.bean.Material;

public class AudioPlay extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
    /**
     * Millisecond units used by formatTime; MediaPlayer positions and durations are in
     * milliseconds too.
     */
    public static final int SEC = 1000;
    public static final int MIN = SEC * 60;
    public static final int HOUR = MIN * 60;
    private static final int AUDIO_STATE_INIT = 0;
    private static final int AUDIO_STATE_LOAD = 1;
    private static final int AUDIO_STATE_START = 2;
    private static final int AUDIO_STATE_PAUSE = 3;
    private static final int AUDIO_STATE_PREPARED = 4;
    private static final int AUDIO_STATE_COMPLETION = 5;
    private static final int AUDIO_STATE_RINGING_PAUSE = 6;
    private SeekBar sbAudioProgress;
    private ImageView ivAudioPlay, ivAudioInit, ivAudioPlaying;
    private ProgressBar pbAudioLoading;
    private TextView currentTime, duration;
    private MediaPlayer mediaPlayer;
    /**
     * Holds one of the AUDIO_STATE_* values and is written only inside notifyUpdateUI, so the
     * icons always match it.
     */
    private int audioState;
    private OnStartListener mOnStartListener;

    public int getAudioState()
    {
        return audioState;
    }

    private Material mAudio;
    /**
     * Each message refreshes the progress once, and upDataCurrentTime posts the next one, so the
     * loop runs until a LOAD, PAUSE or COMPLETION state clears the queue with
     * removeCallbacksAndMessages.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            upDataCurrentTime();
        }
    };

    public AudioPlay(@NonNull Context context)
    {
        this(context, null);
    }

    public AudioPlay(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public AudioPlay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_audio_play, this);
        initView();
        initListener();
    }

    /**
     * Needs a Material whose extra is non-null; the duration there is in seconds, so 2.5 becomes
     * 2500 ms and shows as 00:02 before any player exists.
     */
    public void setMaterial(Material audio)
    {
        mAudio = audio;
        int duration = (int) (mAudio.getExtra().getDuration() * 1000.0F);
        this.duration.setText(formatTime(duration));
        this.currentTime.setText(formatTime(0));
    }

    /**
     * Only a loading or playing widget is affected: loading is reset to the idle look, playing is
     * paused; a prepared, paused or finished one is left as it is.
     */
    public void stop()
    {
        switch (getAudioState())
        {
            case AUDIO_STATE_LOAD:
                reset();
                break;
            case AUDIO_STATE_START:
                pause();
                break;
        }
    }

    /**
     * reset() runs first so the refresh loop is cleared and the state is COMPLETION before the
     * player is released and nulled; a later tap then builds a fresh player through play().
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        reset();
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    private void initView()
    {
        sbAudioProgress = findViewById(R.id.sb_audio_progress);
        // Stays disabled until playback reaches the START state, so the bar cannot be dragged
        // before there is a player with a duration.
        sbAudioProgress.setEnabled(false);
        currentTime = findViewById(R.id.audio_current_time);
        duration = (TextView) findViewById(R.id.audio_duration);
        ivAudioPlay = findViewById(R.id.audio_play_btn);
        ivAudioInit = (ImageView) findViewById(R.id.audio_status_init);
        ivAudioPlaying = (ImageView) findViewById(R.id.audio_status_playing);
        ((AnimationDrawable) ivAudioPlaying.getDrawable()).start();
        pbAudioLoading = findViewById(R.id.audio_status_loading);
    }

    private void initListener()
    {
        ivAudioPlay.setOnClickListener(this);
        sbAudioProgress.setOnSeekBarChangeListener(this);
    }

    private void showAudioProgress()
    {
        pbAudioLoading.setVisibility(VISIBLE);
    }

    private void hideAudioProgress()
    {
        pbAudioLoading.setVisibility(GONE);
    }

    private void upDataCurrentTime()
    {
        // Progress is the position in milliseconds, which fits because the PREPARED state sets the
        // bar's max to the player's duration in milliseconds.
        sbAudioProgress.setProgress(getCurrentTime());
        currentTime.setText(formatTime(getCurrentTime()));
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if (!fromUser)
        {
            return;
        }
        if (audioState == AUDIO_STATE_COMPLETION || audioState == AUDIO_STATE_INIT)
        {

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    /**
     * The seek is applied only when the finger is lifted, with the bar's progress used directly as
     * a millisecond position.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        seekTo(seekBar.getProgress());
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.audio_play_btn:
                switchAudioState();
                break;
        }
    }

    /**
     * LOAD has no case, so taps while the file is still preparing do nothing; INIT and COMPLETION
     * load from scratch, while PAUSE resumes the existing player.
     */
    private void switchAudioState()
    {
        switch (audioState)
        {
            case AUDIO_STATE_INIT:
            case AUDIO_STATE_COMPLETION:
                playAudio();
                break;
            case AUDIO_STATE_PAUSE:
                start();
                break;
            case AUDIO_STATE_START:
            case AUDIO_STATE_PREPARED:
                pause();
                break;
        }
    }

    /**
     * 播放音乐
     */
    private void playAudio()
    {
        // Without a Material nothing happens and no start callback is sent.
        if (null != mAudio)
        {
            if (mOnStartListener != null)
            {
                mOnStartListener.onStart();
            }
            play(mAudio.getContent());
        }
    }

    /**
     * LOAD is set first so the spinner shows and the refresh loop stops before the old player is
     * released. A new player is always created; the rest happens in the prepared, completion and
     * error listeners.
     */
    private void play(String content)
    {
        notifyUpdateUI(AUDIO_STATE_LOAD);
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
        }
        try
        {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(content);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new AudioPreparedListener());
            mediaPlayer.setOnCompletionListener(new AudioCompletionListener());
            mediaPlayer.setOnErrorListener(new AudioErrorListener());
            mediaPlayer.prepareAsync();
        } catch (Exception e)
        {
            e.printStackTrace();
            notifyUpdateUI(AUDIO_STATE_COMPLETION);
        }
    }

    private void start()
    {
        if (mediaPlayer == null)
        {
            return;
        }
        // The start callback is sent before the check below, so it fires even when the player is
        // already playing.
        if (mOnStartListener != null)
        {
            mOnStartListener.onStart();
        }
        if (!mediaPlayer.isPlaying())
        {
            mediaPlayer.start();
            notifyUpdateUI(AUDIO_STATE_START);
        }
    }

    private void pause()
    {
        if (mediaPlayer == null)
        {
            return;
        }
        // Pausing only applies to a playing player, so the state is not changed to PAUSE while the
        // player is idle or preparing.
        if (mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
            notifyUpdateUI(AUDIO_STATE_PAUSE);
        }
    }

    private void seekTo(int progress)
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.seekTo(progress);
        }
    }

    /**
     * The UI is set to COMPLETION first, then the player is put back to its idle state rather than
     * released, so the object can be released later in onDetachedFromWindow.
     */
    public void reset()
    {
        notifyUpdateUI(AUDIO_STATE_COMPLETION);
        if (mediaPlayer != null)
        {
            mediaPlayer.reset();
        }
    }

    private boolean isPlaying()
    {
        if (mediaPlayer != null)
        {
            return mediaPlayer.isPlaying();
        } else
        {
            return false;
        }
    }

    /**
     * Returns 0 when there is no player, which gives the seek bar a max of 0.
     */
    private int getMaxTime()
    {
        if (mediaPlayer != null)
        {
            return mediaPlayer.getDuration();
        } else
        {
            return 0;
        }
    }

    private int getCurrentTime()
    {
        if (mediaPlayer != null)
        {
            return mediaPlayer.getCurrentPosition();
        } else
        {
            return 0;
        }
    }

    /**
     * The state is stored before the switch so that getAudioState and switchAudioState see the new
     * value even for states with no UI case.
     */
    private void notifyUpdateUI(int audioState)
    {
        this.audioState = audioState;
        switch (audioState)
        {
            case AUDIO_STATE_LOAD:
                showAudioProgress();
                ivAudioInit.setVisibility(GONE);
                ivAudioPlaying.setVisibility(GONE);
                mHandler.removeCallbacksAndMessages(null);
                break;
            case AUDIO_STATE_PREPARED:
                hideAudioProgress();
                // The max must be set before the first refresh, otherwise the millisecond position
                // would be clamped to the bar's old max.
                sbAudioProgress.setMax(getMaxTime());
                upDataCurrentTime();
                break;
            case AUDIO_STATE_START:
                sbAudioProgress.setEnabled(true);
                ivAudioInit.setVisibility(GONE);
                ivAudioPlaying.setVisibility(VISIBLE);
                ivAudioPlay.setImageResource(R.mipmap.audio_pause);
                upDataCurrentTime();
                break;
            case AUDIO_STATE_PAUSE:
                ivAudioInit.setVisibility(VISIBLE);
                ivAudioPlaying.setVisibility(GONE);
                ivAudioPlay.setImageResource(R.mipmap.audio_play);
                mHandler.removeCallbacksAndMessages(null);
                break;
            case AUDIO_STATE_COMPLETION:
                sbAudioProgress.setEnabled(false);
                ivAudioInit.setVisibility(VISIBLE);
                ivAudioPlaying.setVisibility(GONE);
                hideAudioProgress();
                mHandler.removeCallbacksAndMessages(null);
                // Progress and the time label are zeroed so a finished or failed clip shows 00:00
                // again.
                sbAudioProgress.setProgress(0);
                ivAudioPlay.setImageResource(R.mipmap.audio_play);
                currentTime.setText(formatTime(0));
                break;
        }
    }

    /**
     * For example 3725000 ms gives h=1, m=2, s=5 and prints 01:02:05, while 65000 ms gives h=0 and
     * prints 01:05 without the hour field.
     */
    private String formatTime(long time)
    {
        // 时
        long h = time / HOUR;
        // 分
        long m = time % HOUR / MIN;
        // 秒
        long s = time % MIN / SEC;
        String formatDate;
        if (h >= 1)
        {
            formatDate = String.format("%02d:%02d:%02d", h, m, s);
        } else
        {
            formatDate = String.format("%02d:%02d", m, s);
        }
        return formatDate;
    }

    private class AudioPreparedListener implements MediaPlayer.OnPreparedListener
    {
        @Override
        public void onPrepared(MediaPlayer mp)
        {
            // PREPARED sets up the bar and spinner first, then start() moves the state to START
            // and begins playback.
            notifyUpdateUI(AUDIO_STATE_PREPARED);
            AudioPlay.this.start();
        }
    }

    private class AudioCompletionListener implements MediaPlayer.OnCompletionListener
    {
        @Override
        public void onCompletion(MediaPlayer mp)
        {
            AudioPlay.this.notifyUpdateUI(AUDIO_STATE_COMPLETION);
        }
    }

    private class AudioErrorListener implements MediaPlayer.OnErrorListener
    {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra)
        {
            // Returning false tells MediaPlayer the error was not handled, so it then calls the
            // completion listener, which puts the widget back in its idle look.
            return false;
        }
    }

    public void setOnStartListener(OnStartListener onStartListener)
    {
        this.mOnStartListener = onStartListener;
    }

    public interface OnStartListener
    {
        void onStart();
    }
}
