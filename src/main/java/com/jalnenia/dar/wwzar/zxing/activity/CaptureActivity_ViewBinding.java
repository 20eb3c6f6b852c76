/*
 * Connects CaptureActivity's view fields and click handling to its layout with ButterKnife. The
 * constructor looks each view up by id, assigns it to the activity, and attaches debounced click
 * listeners to the flash and no-network text views. unbind reverses this: it nulls the activity's
 * view fields and removes those listeners, and may be called only once.
 */
package com.jalnenia.dar.wwzar.zxing.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

public final class CaptureActivity_ViewBinding implements Unbinder {
  private CaptureActivity target;

  /**
   * Kept so unbind can remove the click listener it set from this view.
   */
  private View flashView;
  private View noNetTipTvView;

  @UiThread
  public CaptureActivity_ViewBinding(CaptureActivity target) {
    // With no source view given, lookups search the activity's whole window through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaptureActivity_ViewBinding(final CaptureActivity target, View source) {
    this.target = target;

    // "Required" lookups throw, with the quoted description in the message, when the id is missing
    // or the view has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.flash, "field 'flash' and method 'onViewClicked'");
    target.flash = Utils.castView(view, R.id.flash, "field 'flash'", ImageView.class);
    flashView = view;
    // A debouncing listener drops extra clicks that arrive before the first one has been handled,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.noNetTip = Utils.findRequiredViewAsType(source, R.id.no_net_tip, "field 'noNetTip'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.no_network_tip_text, "field 'noNetTipTv' and method 'onViewClicked'");
    target.noNetTipTv = Utils.castView(view, R.id.no_network_tip_text, "field 'noNetTipTv'", TextView.class);
    noNetTipTvView = view;
    // This view shares onViewClicked with the flash button, so that method must tell the two apart
    // by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.scanPreview = Utils.findRequiredViewAsType(source, R.id.capture_preview, "field 'scanPreview'", SurfaceView.class);
    target.scanLine = Utils.findRequiredViewAsType(source, R.id.capture_scan_line, "field 'scanLine'", ImageView.class);
    target.scanCropView = Utils.findRequiredViewAsType(source, R.id.capture_crop_view, "field 'scanCropView'", RelativeLayout.class);
    target.scanContainer = Utils.findRequiredViewAsType(source, R.id.capture_container, "field 'scanContainer'", RelativeLayout.class);
    target.loadingIv = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'loadingIv'", ImageView.class);
    target.qrcodeLoadingRl = Utils.findRequiredViewAsType(source, R.id.qrcode_loading_rl, "field 'qrcodeLoadingRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CaptureActivity target = this.target;
    // A second call fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.flash = null;
    target.noNetTip = null;
    target.noNetTipTv = null;
    target.scanPreview = null;
    target.scanLine = null;
    target.scanCropView = null;
    target.scanContainer = null;
    target.loadingIv = null;
    target.qrcodeLoadingRl = null;

    flashView.setOnClickListener(null);
    flashView = null;
    noNetTipTvView.setOnClickListener(null);
    noNetTipTvView = null;
  }
}
