/*
 * Connects AboutActivity's annotated fields and click handler to its layout views, and detaches
 * them again on unbind. The constructor looks up each required view under the given root and
 * stores it in the activity. For the two clickable texts it also keeps its own reference, so
 * unbind can remove their listeners; both listeners forward to onViewClicked.
 */
package com.jalnenia.dar.wwzar.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View view2131297118;

  private View view2131296928;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type throws, and the quoted field description appears in the
    // message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.software_license_agreement, "field 'softwareLicenseAgreement' and method 'onViewClicked'");
    target.softwareLicenseAgreement = Utils.castView(view, R.id.software_license_agreement, "field 'softwareLicenseAgreement'", TextView.class);
    view2131297118 = view;
    // The debouncing listener ignores further clicks until this one has been dispatched, which
    // guards against a quick double tap running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicy' and method 'onViewClicked'");
    target.privacyPolicy = Utils.castView(view, R.id.privacy_policy, "field 'privacyPolicy'", TextView.class);
    view2131296928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.version = null;
    target.softwareLicenseAgreement = null;
    target.privacyPolicy = null;
    target.copyright = null;

    // Removing the listeners means the views no longer hold a reference to the activity through
    // the click callbacks.
    view2131297118.setOnClickListener(null);
    view2131297118 = null;
    view2131296928.setOnClickListener(null);
    view2131296928 = null;
  }
}
