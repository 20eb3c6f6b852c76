/*
 * Binds PreviewMediaViewActivity's views by id and routes taps on close, save and share to its
 * onViewClicked through ButterKnife's debouncing listener, which drops rapid repeat taps. The
 * constructor fills the activity's fields; unbind clears them and removes the listeners, and it
 * may run only once.
 */
package com.jalnenia.dar.unity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

public class PreviewMediaViewActivity_ViewBinding implements Unbinder {
  private PreviewMediaViewActivity target;

  private View ivCloseView;
  private View ivSaveView;
  private View ivShareView;

  @UiThread
  public PreviewMediaViewActivity_ViewBinding(PreviewMediaViewActivity target) {
    // Binds against the window's decor view, so views are looked up across the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewMediaViewActivity_ViewBinding(final PreviewMediaViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so every
    // bound id must be present.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    // The view is kept so unbind can remove its click listener later.
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onViewClicked'");
    target.ivSave = Utils.castView(view, R.id.iv_save, "field 'ivSave'", ImageView.class);
    ivSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.picture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'picture'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewMediaViewActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.ivSave = null;
    target.ivShare = null;
    target.picture = null;
    target.videoView = null;

    // Removing the listeners stops later taps from calling into an activity whose fields are
    // already cleared.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}
