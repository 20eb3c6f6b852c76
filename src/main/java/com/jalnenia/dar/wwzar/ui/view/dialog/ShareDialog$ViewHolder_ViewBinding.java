/*
 * Binds a ShareDialog.ViewHolder to an inflated layout. The constructor looks up each required
 * view by id, casts it into the holder's field, and gives ten row views a debounced click listener
 * that forwards to the holder's onViewClicked. Those ten row views are also kept here so that
 * unbind can detach their listeners later. unbind then nulls every holder field and works only
 * once, because the first call clears target.
 */
package com.jalnenia.dar.wwzar.ui.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

/**
 * An instance owns its holder's view references from construction until unbind. It must not be
 * reused after unbind.
 */
public class ShareDialog$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, and a repeated unbind is detected by finding
   * it null.
   */
  private ShareDialog.ViewHolder target;

  /**
   * These row views are kept only so unbind can remove the listeners set on them. The icon and
   * progress views get no listener, so they have no matching field.
   */
  private View qqClickView;
  private View qqzoneClickView;
  private View wechatClickView;
  private View momentsClickView;
  private View weiboClickView;
  private View shareSaveClickView;
  private View sharePrintClickView;
  private View shareCancelLlClickView;
  private View facebookClickView;
  private View twitterClickView;

  /**
   * Every id used below must exist in source. findRequiredView fails when an id is absent, and
   * castView or findRequiredViewAsType fail when the view is not the requested type, so a layout
   * change that drops or retypes a view breaks construction.
   */
  @UiThread
  public ShareDialog$ViewHolder_ViewBinding(final ShareDialog.ViewHolder target, View source) {
    this.target = target;

    View view;
    // The same view fills both the field and the click binding, so the description string names
    // both. Any failure message then points at each of them.
    view = Utils.findRequiredView(source, R.id.qq, "field 'qq' and method 'onViewClicked'");
    target.qq = Utils.castView(view, R.id.qq, "field 'qq'", LinearLayout.class);
    qqClickView = view;
    // DebouncingOnClickListener suppresses further clicks that arrive in quick succession after
    // the first, so a fast double tap reaches onViewClicked once. The view is passed on so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqzone, "field 'qqzone' and method 'onViewClicked'");
    target.qqzone = Utils.castView(view, R.id.qqzone, "field 'qqzone'", LinearLayout.class);
    qqzoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat, "field 'wechat' and method 'onViewClicked'");
    target.wechat = Utils.castView(view, R.id.wechat, "field 'wechat'", LinearLayout.class);
    wechatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.moments, "field 'moments' and method 'onViewClicked'");
    target.moments = Utils.castView(view, R.id.moments, "field 'moments'", LinearLayout.class);
    momentsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo, "field 'weibo' and method 'onViewClicked'");
    target.weibo = Utils.castView(view, R.id.weibo, "field 'weibo'", LinearLayout.class);
    weiboClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_save, "field 'shareSave' and method 'onViewClicked'");
    target.shareSave = Utils.castView(view, R.id.share_save, "field 'shareSave'", LinearLayout.class);
    shareSaveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_print, "field 'sharePrint' and method 'onViewClicked'");
    target.sharePrint = Utils.castView(view, R.id.share_print, "field 'sharePrint'", LinearLayout.class);
    sharePrintClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cancel row is bound like the platform rows and is dispatched by id inside onViewClicked.
    view = Utils.findRequiredView(source, R.id.share_cancel_ll, "field 'shareCancelLl' and method 'onViewClicked'");
    target.shareCancelLl = Utils.castView(view, R.id.share_cancel_ll, "field 'shareCancelLl'", LinearLayout.class);
    shareCancelLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Icons and progress bars are only looked up and get no listener. The holder's click handling
    // and ShareDialog.resetView swap their visibility during type-4 uploads.
    target.qqIv = Utils.findRequiredViewAsType(source, R.id.qq_iv, "field 'qqIv'", ImageView.class);
    target.qqProgressbar = Utils.findRequiredViewAsType(source, R.id.qq_progressbar, "field 'qqProgressbar'", ProgressBar.class);
    target.qqzoneIv = Utils.findRequiredViewAsType(source, R.id.qqzone_iv, "field 'qqzoneIv'", ImageView.class);
    target.qqzoneProgressbar = Utils.findRequiredViewAsType(source, R.id.qqzone_progressbar, "field 'qqzoneProgressbar'", ProgressBar.class);
    target.wechatIv = Utils.findRequiredViewAsType(source, R.id.wechat_iv, "field 'wechatIv'", ImageView.class);
    target.wechatProgressbar = Utils.findRequiredViewAsType(source, R.id.wechat_progressbar, "field 'wechatProgressbar'", ProgressBar.class);
    target.momentsIv = Utils.findRequiredViewAsType(source, R.id.moments_iv, "field 'momentsIv'", ImageView.class);
    target.momentsProgressbar = Utils.findRequiredViewAsType(source, R.id.moments_progressbar, "field 'momentsProgressbar'", ProgressBar.class);
    target.weiboIv = Utils.findRequiredViewAsType(source, R.id.weibo_iv, "field 'weiboIv'", ImageView.class);
    target.weiboProgressbar = Utils.findRequiredViewAsType(source, R.id.weibo_progressbar, "field 'weiboProgressbar'", ProgressBar.class);
    target.facebookIv = Utils.findRequiredViewAsType(source, R.id.facebook_iv, "field 'facebookIv'", ImageView.class);
    target.facebookProgressbar = Utils.findRequiredViewAsType(source, R.id.facebook_progressbar, "field 'facebookProgressbar'", ProgressBar.class);
    // The facebook row is bound after its icon and progress bar, but order does not matter here
    // because each lookup is independent.
    view = Utils.findRequiredView(source, R.id.facebook, "field 'facebook' and method 'onViewClicked'");
    target.facebook = Utils.castView(view, R.id.facebook, "field 'facebook'", LinearLayout.class);
    facebookClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.instagramIv = Utils.findRequiredViewAsType(source, R.id.instagram_iv, "field 'instagramIv'", ImageView.class);
    target.instagramProgressbar = Utils.findRequiredViewAsType(source, R.id.instagram_progressbar, "field 'instagramProgressbar'", ProgressBar.class);
    // The instagram row is looked up as a plain field with no click listener, unlike the rows
    // above, so its presence in the layout is still required.
    target.instagram = Utils.findRequiredViewAsType(source, R.id.instagram, "field 'instagram'", LinearLayout.class);
    target.twitterIv = Utils.findRequiredViewAsType(source, R.id.twitter_iv, "field 'twitterIv'", ImageView.class);
    target.twitterProgressbar = Utils.findRequiredViewAsType(source, R.id.twitter_progressbar, "field 'twitterProgressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.twitter, "field 'twitter' and method 'onViewClicked'");
    target.twitter = Utils.castView(view, R.id.twitter, "field 'twitter'", LinearLayout.class);
    twitterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases the holder's fields first, then the listeners and the stored row views, so this
   * binding keeps no reference to the layout afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShareDialog.ViewHolder target = this.target;
    // A second unbind throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor filled, including the icon and progress views that had no
    // listener.
    target.qq = null;
    target.qqzone = null;
    target.wechat = null;
    target.moments = null;
    target.weibo = null;
    target.shareSave = null;
    target.sharePrint = null;
    target.shareCancelLl = null;
    target.qqIv = null;
    target.qqProgressbar = null;
    target.qqzoneIv = null;
    target.qqzoneProgressbar = null;
    target.wechatIv = null;
    target.wechatProgressbar = null;
    target.momentsIv = null;
    target.momentsProgressbar = null;
    target.weiboIv = null;
    target.weiboProgressbar = null;
    target.facebookIv = null;
    target.facebookProgressbar = null;
    target.facebook = null;
    target.instagramIv = null;
    target.instagramProgressbar = null;
    target.instagram = null;
    target.twitterIv = null;
    target.twitterProgressbar = null;
    target.twitter = null;

    // Detaching the listener on each view means the layout, if it is still alive, no longer calls
    // into the old holder. The stored reference is then dropped.
    qqClickView.setOnClickListener(null);
    qqClickView = null;
    qqzoneClickView.setOnClickListener(null);
    qqzoneClickView = null;
    wechatClickView.setOnClickListener(null);
    wechatClickView = null;
    momentsClickView.setOnClickListener(null);
    momentsClickView = null;
    weiboClickView.setOnClickListener(null);
    weiboClickView = null;
    shareSaveClickView.setOnClickListener(null);
    shareSaveClickView = null;
    sharePrintClickView.setOnClickListener(null);
    sharePrintClickView = null;
    shareCancelLlClickView.setOnClickListener(null);
    shareCancelLlClickView = null;
    facebookClickView.setOnClickListener(null);
    facebookClickView = null;
    twitterClickView.setOnClickListener(null);
    twitterClickView = null;
  }
}
