/*
 * Looks up the view holder's single image view by ID when it is bound, and clears that reference
 * when it is unbound; unbinding a second time throws.
 */
package com.jalnenia.dar.wwzar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

public class TrackingImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TrackingImageAdapter.ViewHolder target;

  @UiThread
  public TrackingImageAdapter$ViewHolder_ViewBinding(TrackingImageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the item layout has no view with this ID or the view is not an ImageView, and the
    // message names the field.
    target.iamge = Utils.findRequiredViewAsType(source, R.id.iamge, "field 'iamge'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackingImageAdapter.ViewHolder target = this.target;
    // The target is set to null right after this check, so a second unbind reaches this check and
    // fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iamge = null;
  }
}
