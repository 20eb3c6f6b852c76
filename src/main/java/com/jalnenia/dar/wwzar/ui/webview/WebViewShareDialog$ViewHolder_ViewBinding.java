/*
 * Connects the share dialog's ViewHolder to the views of an inflated layout. The constructor looks
 * up each required view by id, stores it on the holder's fields, and sends clicks on the eleven
 * clickable rows to the holder's single onViewClicked handler through ButterKnife's
 * DebouncingOnClickListener. The clickable rows are also kept here so that unbind can detach their
 * listeners later. unbind may run only once; it nulls the holder's fields and clears every
 * listener this class attached.
 */
package com.jalnenia.dar.wwzar.ui.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

public class WebViewShareDialog$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private WebViewShareDialog.ViewHolder target;

  /**
   * Each of these keeps a row that received a click listener, so unbind can remove that listener
   * after the holder's own field has been cleared. Icon views and the browser spacer get no
   * listener, so they are not kept here.
   */
  private View facebookView;
  private View twitterView;
  private View qqView;
  private View qqzoneView;
  private View wechatView;
  private View momentsView;
  private View weiboView;
  private View webviewBrowserView;
  private View webviewCopyLinkView;
  private View webviewRefreshView;
  private View shareCancelLlView;

  /**
   * Runs on the UI thread against the already inflated layout. Each findRequired call throws if
   * the id is absent from source, so the layout must contain every id listed here; the quoted
   * description only feeds that error message.
   */
  @UiThread
  public WebViewShareDialog$ViewHolder_ViewBinding(WebViewShareDialog.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both as the holder's field and as the click target, then a typed cast
    // fails if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.facebook, "field 'facebook' and method 'onViewClicked'");
    target.facebook = Utils.castView(view, R.id.facebook, "field 'facebook'", LinearLayout.class);
    facebookView = view;
    // Ignores clicks that arrive in quick succession, so a rapid double tap calls onViewClicked
    // once rather than starting two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view on so the handler can switch on its id; every row shares this
        // one handler.
        target.onViewClicked(clicked);
      }
    });
    // Icons are only looked up by type and never made clickable; the holder dims them when the
    // matching app is missing.
    target.facebookIv = Utils.findRequiredViewAsType(source, R.id.facebook_iv, "field 'facebookIv'", ImageView.class);

    view = Utils.findRequiredView(source, R.id.twitter, "field 'twitter' and method 'onViewClicked'");
    target.twitter = Utils.castView(view, R.id.twitter, "field 'twitter'", LinearLayout.class);
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.twitterIv = Utils.findRequiredViewAsType(source, R.id.twitter_iv, "field 'twitterIv'", ImageView.class);

    view = Utils.findRequiredView(source, R.id.qq, "field 'qq' and method 'onViewClicked'");
    target.qq = Utils.castView(view, R.id.qq, "field 'qq'", LinearLayout.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.qqIv = Utils.findRequiredViewAsType(source, R.id.qq_iv, "field 'qqIv'", ImageView.class);

    view = Utils.findRequiredView(source, R.id.qqzone, "field 'qqzone' and method 'onViewClicked'");
    target.qqzone = Utils.castView(view, R.id.qqzone, "field 'qqzone'", LinearLayout.class);
    qqzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.qqzoneIv = Utils.findRequiredViewAsType(source, R.id.qqzone_iv, "field 'qqzoneIv'", ImageView.class);

    view = Utils.findRequiredView(source, R.id.wechat, "field 'wechat' and method 'onViewClicked'");
    target.wechat = Utils.castView(view, R.id.wechat, "field 'wechat'", LinearLayout.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.wechatIv = Utils.findRequiredViewAsType(source, R.id.wechat_iv, "field 'wechatIv'", ImageView.class);

    view = Utils.findRequiredView(source, R.id.moments, "field 'moments' and method 'onViewClicked'");
    target.moments = Utils.castView(view, R.id.moments, "field 'moments'", LinearLayout.class);
    momentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.momentsIv = Utils.findRequiredViewAsType(source, R.id.moments_iv, "field 'momentsIv'", ImageView.class);

    view = Utils.findRequiredView(source, R.id.weibo, "field 'weibo' and method 'onViewClicked'");
    target.weibo = Utils.castView(view, R.id.weibo, "field 'weibo'", LinearLayout.class);
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.weiboIv = Utils.findRequiredViewAsType(source, R.id.weibo_iv, "field 'weiboIv'", ImageView.class);

    view = Utils.findRequiredView(source, R.id.webview_browser, "field 'webviewBrowser' and method 'onViewClicked'");
    target.webviewBrowser = Utils.castView(view, R.id.webview_browser, "field 'webviewBrowser'", LinearLayout.class);
    webviewBrowserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The spacer is taken as a plain View with no cast, because the holder only toggles its
    // visibility against the browser row.
    target.hideBrowser = Utils.findRequiredView(source, R.id.hide_browser_margin, "field 'hideBrowser'");

    // The copy link, refresh and cancel rows have no icon field bound.
    view = Utils.findRequiredView(source, R.id.webview_copy_link, "field 'webviewCopyLink' and method 'onViewClicked'");
    target.webviewCopyLink = Utils.castView(view, R.id.webview_copy_link, "field 'webviewCopyLink'", LinearLayout.class);
    webviewCopyLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    view = Utils.findRequiredView(source, R.id.webview_refresh, "field 'webviewRefresh' and method 'onViewClicked'");
    target.webviewRefresh = Utils.castView(view, R.id.webview_refresh, "field 'webviewRefresh'", LinearLayout.class);
    webviewRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    view = Utils.findRequiredView(source, R.id.share_cancel_ll, "field 'shareCancelLl' and method 'onViewClicked'");
    target.shareCancelLl = Utils.castView(view, R.id.share_cancel_ll, "field 'shareCancelLl'", LinearLayout.class);
    shareCancelLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local lets the null check and the clearing happen before any field is
    // touched, so a repeated call fails at once with IllegalStateException instead of clearing
    // state partway.
    WebViewShareDialog.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields drops its references into the layout, so the views can be
    // collected along with the dialog.
    target.facebook = null;
    target.facebookIv = null;
    target.twitter = null;
    target.twitterIv = null;
    target.qq = null;
    target.qqIv = null;
    target.qqzone = null;
    target.qqzoneIv = null;
    target.wechat = null;
    target.wechatIv = null;
    target.moments = null;
    target.momentsIv = null;
    target.weibo = null;
    target.weiboIv = null;
    target.webviewBrowser = null;
    target.hideBrowser = null;
    target.webviewCopyLink = null;
    target.webviewRefresh = null;
    target.shareCancelLl = null;

    // Removing each listener breaks the chain from view to listener to holder; the kept reference
    // is then nulled as well.
    facebookView.setOnClickListener(null);
    facebookView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    qqzoneView.setOnClickListener(null);
    qqzoneView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    momentsView.setOnClickListener(null);
    momentsView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
    webviewBrowserView.setOnClickListener(null);
    webviewBrowserView = null;
    webviewCopyLinkView.setOnClickListener(null);
    webviewCopyLinkView = null;
    webviewRefreshView.setOnClickListener(null);
    webviewRefreshView = null;
    shareCancelLlView.setOnClickListener(null);
    shareCancelLlView = null;
  }
}
