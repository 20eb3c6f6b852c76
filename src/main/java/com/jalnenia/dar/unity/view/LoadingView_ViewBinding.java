/*
 * Binds the child views of a LoadingView to its fields and routes clicks on sixteen of those views
 * to the view's single onViewClicked method, using the ButterKnife Unbinder contract. The
 * constructor looks up every view under a source root, casts it to the field's declared type and
 * attaches a debouncing click listener where needed. It also keeps each clickable view in a
 * private field so that unbind can later detach every listener. The target reference is the only
 * state that tells a bound instance from an unbound one. The constructor must run first, and
 * unbind may be called only once.
 */
package com.jalnenia.dar.unity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.ui.view.CircleImageView;

/**
 * Each instance serves exactly one LoadingView for the span from construction to unbind; it is not
 * meant to be rebound to another target.
 */
public class LoadingView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how unbind detects that it
   * has already run.
   */
  private LoadingView target;

  /**
   * This field and the fifteen like it below keep a reference to each view that received a click
   * listener, one field per listener, because unbind needs the raw View to call
   * setOnClickListener(null) after the target's own fields have been cleared.
   */
  private View view2131296847;

  private View view2131296845;

  private View view2131297325;

  private View view2131297326;

  private View view2131297306;

  private View view2131297310;

  private View view2131297192;

  private View view2131297034;

  private View view2131296410;

  private View view2131297323;

  private View view2131297324;

  private View view2131297308;

  private View view2131297312;

  private View view2131297307;

  private View view2131297311;

  private View view2131297322;

  @UiThread
  public LoadingView_ViewBinding(LoadingView target) {
    // Uses the target itself as the search root, so every bound id must be found inside the
    // LoadingView's own hierarchy; otherwise the lookups below throw.
    this(target, target);
  }

  @UiThread
  public LoadingView_ViewBinding(final LoadingView target, View source) {
    this.target = target;

    // Reused scratch reference for the views that get listeners; after each block it is copied
    // into the matching view field.
    View view;
    // findRequiredViewAsType combines the lookup and the cast. The quoted text only appears in the
    // exception message when the id is absent or the view is not a LinearLayout.
    target.networkTip = Utils.findRequiredViewAsType(source, R.id.unity_network_tip, "field 'networkTip'", LinearLayout.class);
    // The lookup and the cast are done in two steps here, not one, so the uncast View stays
    // available for storing and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.network_bad_try_again, "field 'networkBadTryAgain' and method 'onViewClicked'");
    target.networkBadTryAgain = Utils.castView(view, R.id.network_bad_try_again, "field 'networkBadTryAgain'", Button.class);
    // Saved here so that unbind can still reach this view after target.networkBadTryAgain has been
    // set to null.
    view2131296847 = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier click
    // from any such listener is still pending, and re-enables clicks on the next main-thread pass.
    // This stops a rapid double tap from reaching onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All sixteen listeners call the same method with the clicked view, so onViewClicked has
        // to tell the buttons apart by v itself, for example by its id. The anonymous class
        // captures target, so it keeps the LoadingView reachable for as long as the listener stays
        // attached.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.network_bad_back, "field 'networkBadBack' and method 'onViewClicked'");
    target.networkBadBack = Utils.castView(view, R.id.network_bad_back, "field 'networkBadBack'", Button.class);
    view2131296845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.unityUnidentifiedView = Utils.findRequiredViewAsType(source, R.id.unity_unidentified_view, "field 'unityUnidentifiedView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.unity_unidentified_again, "field 'unityUnidentifiedAgain' and method 'onViewClicked'");
    target.unityUnidentifiedAgain = Utils.castView(view, R.id.unity_unidentified_again, "field 'unityUnidentifiedAgain'", Button.class);
    view2131297325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unity_unidentified_back, "field 'unityUnidentifiedBack' and method 'onViewClicked'");
    target.unityUnidentifiedBack = Utils.castView(view, R.id.unity_unidentified_back, "field 'unityUnidentifiedBack'", Button.class);
    view2131297326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unity_back, "field 'unityBack' and method 'onViewClicked'");
    target.unityBack = Utils.castView(view, R.id.unity_back, "field 'unityBack'", ImageView.class);
    view2131297306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.headView1 = Utils.findRequiredViewAsType(source, R.id.head_view1, "field 'headView1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.unity_close, "field 'unityClose' and method 'onViewClicked'");
    target.unityClose = Utils.castView(view, R.id.unity_close, "field 'unityClose'", ImageView.class);
    view2131297310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.headView2 = Utils.findRequiredViewAsType(source, R.id.head_view2, "field 'headView2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.take_photo_tv, "field 'takePhotoTv' and method 'onViewClicked'");
    target.takePhotoTv = Utils.castView(view, R.id.take_photo_tv, "field 'takePhotoTv'", TextView.class);
    view2131297192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.screencap, "field 'screencap' and method 'onViewClicked'");
    target.screencap = Utils.castView(view, R.id.screencap, "field 'screencap'", TextView.class);
    view2131297034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // CircleProgress is not imported, so it resolves to a class in this same package; the lookup
    // fails if the view is not an instance of it.
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'circleProgress'", CircleProgress.class);
    target.modSwitchLl = Utils.findRequiredViewAsType(source, R.id.mode_switch_ll, "field 'modSwitchLl'", RelativeLayout.class);
    target.footerView = Utils.findRequiredViewAsType(source, R.id.footer_view, "field 'footerView'", RelativeLayout.class);
    // CircleImageView comes from another package of the app. The cast checks against that exact
    // class, so the layout must use it or a subclass.
    target.circleProgressBg = Utils.findRequiredViewAsType(source, R.id.circle_progress_bg, "field 'circleProgressBg'", CircleImageView.class);
    // circleProgressRl is a RelativeLayout that still receives a click listener, so a tap anywhere
    // in that container reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.circle_progress_rl, "field 'circleProgressRl' and method 'onViewClicked'");
    target.circleProgressRl = Utils.castView(view, R.id.circle_progress_rl, "field 'circleProgressRl'", RelativeLayout.class);
    view2131296410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here to the next listener, the views are only stored in fields and get no click
    // handling, so taps on them do nothing through this binding.
    target.trackingTipTv = Utils.findRequiredViewAsType(source, R.id.tracking_tip_tv, "field 'trackingTipTv'", TextView.class);
    target.cloudarGif = Utils.findRequiredViewAsType(source, R.id.cloudar_gif, "field 'cloudarGif'", ImageView.class);
    target.loading1 = Utils.findRequiredViewAsType(source, R.id.loading1, "field 'loading1'", ImageView.class);
    target.loading2 = Utils.findRequiredViewAsType(source, R.id.loading2, "field 'loading2'", ImageView.class);
    target.loading3 = Utils.findRequiredViewAsType(source, R.id.loading3, "field 'loading3'", ImageView.class);
    target.loading4 = Utils.findRequiredViewAsType(source, R.id.loading4, "field 'loading4'", ImageView.class);
    target.loading5 = Utils.findRequiredViewAsType(source, R.id.loading5, "field 'loading5'", ImageView.class);
    target.loading6 = Utils.findRequiredViewAsType(source, R.id.loading6, "field 'loading6'", ImageView.class);
    target.loadingProgressTv = Utils.findRequiredViewAsType(source, R.id.loading_progress_tv, "field 'loadingProgressTv'", TextView.class);
    target.loadingRl = Utils.findRequiredViewAsType(source, R.id.loading_rl, "field 'loadingRl'", RelativeLayout.class);
    target.dynamicLoading1 = Utils.findRequiredViewAsType(source, R.id.dynamic_loading1, "field 'dynamicLoading1'", ImageView.class);
    target.dynamicLoading2 = Utils.findRequiredViewAsType(source, R.id.dynamic_loading2, "field 'dynamicLoading2'", ImageView.class);
    target.dynamicLoadingRl = Utils.findRequiredViewAsType(source, R.id.dynamic_loading_rl, "field 'dynamicLoadingRl'", RelativeLayout.class);
    target.dynamicLoadingTv = Utils.findRequiredViewAsType(source, R.id.dynamic_loading_tv, "field 'dynamicLoadingTv'", TextView.class);
    // The numbered views come in pairs that are bound independently, each with its own field and
    // listener, so one of a pair being absent from the layout still fails the whole binding.
    view = Utils.findRequiredView(source, R.id.unity_refresh_2, "field 'unityRefresh2' and method 'onViewClicked'");
    target.unityRefresh2 = Utils.castView(view, R.id.unity_refresh_2, "field 'unityRefresh2'", ImageView.class);
    view2131297323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unity_reset, "field 'unityReset' and method 'onViewClicked'");
    target.unityReset = Utils.castView(view, R.id.unity_reset, "field 'unityReset'", ImageView.class);
    view2131297324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unity_camer_change_2, "field 'unityCamerChange2' and method 'onViewClicked'");
    target.unityCamerChange2 = Utils.castView(view, R.id.unity_camer_change_2, "field 'unityCamerChange2'", ImageView.class);
    view2131297308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unity_flash_2, "field 'unityFlash2' and method 'onViewClicked'");
    target.unityFlash2 = Utils.castView(view, R.id.unity_flash_2, "field 'unityFlash2'", ImageView.class);
    view2131297312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unity_camer_change_1, "field 'unityCamerChange1' and method 'onViewClicked'");
    target.unityCamerChange1 = Utils.castView(view, R.id.unity_camer_change_1, "field 'unityCamerChange1'", ImageView.class);
    view2131297307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unity_flash_1, "field 'unityFlash1' and method 'onViewClicked'");
    target.unityFlash1 = Utils.castView(view, R.id.unity_flash_1, "field 'unityFlash1'", ImageView.class);
    view2131297311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unity_refresh_1, "field 'unityRefresh1' and method 'onViewClicked'");
    target.unityRefresh1 = Utils.castView(view, R.id.unity_refresh_1, "field 'unityRefresh1'", ImageView.class);
    view2131297322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These last four lookups run only after all listeners are attached, so a failure here leaves
    // all sixteen listeners live on the target's views.
    target.modeSwitchTip = Utils.findRequiredViewAsType(source, R.id.mode_switch_tip, "field 'modeSwitchTip'", ImageView.class);
    target.nowSpeed = Utils.findRequiredViewAsType(source, R.id.now_speed, "field 'nowSpeed'", TextView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    target.unityInstantiation = Utils.findRequiredViewAsType(source, R.id.unity_instantiation, "field 'unityInstantiation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingView target = this.target;
    // A second call throws rather than returning quietly, because target was set to null the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other cleanup, so that even if a later step throws, a repeat call is
    // still rejected by the check above.
    this.target = null;

    // Setting each field to null keeps the LoadingView from holding its child views after
    // unbinding. Code in the target that reads these fields afterwards gets null.
    target.networkTip = null;
    target.networkBadTryAgain = null;
    target.networkBadBack = null;
    target.unityUnidentifiedView = null;
    target.unityUnidentifiedAgain = null;
    target.unityUnidentifiedBack = null;
    target.unityBack = null;
    target.headView1 = null;
    target.unityClose = null;
    target.headView2 = null;
    target.takePhotoTv = null;
    target.screencap = null;
    target.circleProgress = null;
    target.modSwitchLl = null;
    target.footerView = null;
    target.circleProgressBg = null;
    target.circleProgressRl = null;
    target.trackingTipTv = null;
    target.cloudarGif = null;
    target.loading1 = null;
    target.loading2 = null;
    target.loading3 = null;
    target.loading4 = null;
    target.loading5 = null;
    target.loading6 = null;
    target.loadingProgressTv = null;
    target.loadingRl = null;
    target.dynamicLoading1 = null;
    target.dynamicLoading2 = null;
    target.dynamicLoadingRl = null;
    target.dynamicLoadingTv = null;
    target.unityRefresh2 = null;
    target.unityReset = null;
    target.unityCamerChange2 = null;
    target.unityFlash2 = null;
    target.unityCamerChange1 = null;
    target.unityFlash1 = null;
    target.unityRefresh1 = null;
    target.modeSwitchTip = null;
    target.nowSpeed = null;
    target.parentLayout = null;
    target.unityInstantiation = null;

    // Works through the locally held views, not the target's fields, which are already null at
    // this point. Removing each listener drops the reference that the anonymous listener held to
    // the LoadingView.
    view2131296847.setOnClickListener(null);
    // Clearing the stored view afterwards means this binding no longer holds any view, so it can
    // outlive the hierarchy without keeping it reachable.
    view2131296847 = null;
    view2131296845.setOnClickListener(null);
    view2131296845 = null;
    view2131297325.setOnClickListener(null);
    view2131297325 = null;
    view2131297326.setOnClickListener(null);
    view2131297326 = null;
    view2131297306.setOnClickListener(null);
    view2131297306 = null;
    view2131297310.setOnClickListener(null);
    view2131297310 = null;
    view2131297192.setOnClickListener(null);
    view2131297192 = null;
    view2131297034.setOnClickListener(null);
    view2131297034 = null;
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
    view2131297323.setOnClickListener(null);
    view2131297323 = null;
    view2131297324.setOnClickListener(null);
    view2131297324 = null;
    view2131297308.setOnClickListener(null);
    view2131297308 = null;
    view2131297312.setOnClickListener(null);
    view2131297312 = null;
    view2131297307.setOnClickListener(null);
    view2131297307 = null;
    view2131297311.setOnClickListener(null);
    view2131297311 = null;
    view2131297322.setOnClickListener(null);
    // Once this line has run, the binding refers to neither the target nor any view, and the only
    // effect of calling unbind again is the exception above.
    view2131297322 = null;
  }
}
