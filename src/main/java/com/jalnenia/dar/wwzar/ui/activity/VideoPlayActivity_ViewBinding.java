/*
 * Binds the views of the video play screen to fields of a VideoPlayActivity and wires up its click
 * targets. The constructor looks up each id under a source view and stores the typed view in the
 * activity. For the play, fullscreen, second play and back views it also installs a debouncing
 * listener that forwards to the activity's single onClick, which must then tell the four apart by
 * the view it receives. unbind reverses all of this once: it nulls every field and detaches the
 * four listeners, and a second call throws.
 */
package com.jalnenia.dar.wwzar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

import io.vov.vitamio.widget.VideoView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private VideoPlayActivity target;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // With no explicit source the whole window's decor view is searched, so the ids may sit
    // anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has a different type, and
    // uses the quoted description in the message, so every id here must exist in the layout with
    // the stated type.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'mVideoView'", VideoView.class);
    target.mControlTop = Utils.findRequiredViewAsType(source, R.id.control_top, "field 'mControlTop'", RelativeLayout.class);
    // Views with a click handler are fetched untyped first, so the same reference can be cast for
    // the field and also kept for detaching the listener later.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    ivPlayClick = view;
    // The debouncing listener drops repeat clicks that arrive before the first is handled, so a
    // double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_is_fullscreen, "field 'mIvIsFullscreen' and method 'onClick'");
    target.mIvIsFullscreen = Utils.castView(view, R.id.iv_is_fullscreen, "field 'mIvIsFullscreen'", ImageView.class);
    ivIsFullscreenClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mControlBottom = Utils.findRequiredViewAsType(source, R.id.control_bottom, "field 'mControlBottom'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", RelativeLayout.class);
    target.mIvControlImg = Utils.findRequiredViewAsType(source, R.id.iv_control_img, "field 'mIvControlImg'", ImageView.class);
    target.mTvControl = Utils.findRequiredViewAsType(source, R.id.tv_control, "field 'mTvControl'", TextView.class);
    target.mControlCenter = Utils.findRequiredViewAsType(source, R.id.control_center, "field 'mControlCenter'", LinearLayout.class);
    target.mBtnFast = Utils.findRequiredViewAsType(source, R.id.btn_fast, "field 'mBtnFast'", Button.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mVideoLayout'", FrameLayout.class);
    target.tvSunTime = Utils.findRequiredViewAsType(source, R.id.tv_sun_time, "field 'tvSunTime'", TextView.class);
    target.flVideoControl = Utils.findRequiredViewAsType(source, R.id.fl_video_control, "field 'flVideoControl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_playvideo, "field 'iv_playvideo' and method 'onClick'");
    target.iv_playvideo = Utils.castView(view, R.id.iv_playvideo, "field 'iv_playvideo'", ImageView.class);
    ivPlayvideoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view is only clicked, never stored in the activity, so the kept reference is the
    // only handle to it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    // Reading and clearing target first makes a second unbind fail fast instead of touching views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mControlTop = null;
    target.mIvPlay = null;
    target.mTvTime = null;
    target.mSeekBar = null;
    target.mIvIsFullscreen = null;
    target.mControlBottom = null;
    target.mProgressBar = null;
    target.mIvControlImg = null;
    target.mTvControl = null;
    target.mControlCenter = null;
    target.mBtnFast = null;
    target.mVideoLayout = null;
    target.tvSunTime = null;
    target.flVideoControl = null;
    target.iv_playvideo = null;

    // The listeners are removed so the views no longer hold anonymous classes that reference the
    // activity.
    ivPlayClick.setOnClickListener(null);
    ivPlayClick = null;
    ivIsFullscreenClick.setOnClickListener(null);
    ivIsFullscreenClick = null;
    ivPlayvideoClick.setOnClickListener(null);
    ivPlayvideoClick = null;
    ivBackClick.setOnClickListener(null);
    ivBackClick = null;
  }

  /**
   * Kept only so unbind can detach the click listeners; all four are null after unbind.
   */
  private View ivPlayClick;
  private View ivIsFullscreenClick;
  private View ivPlayvideoClick;
  private View ivBackClick;
}
