/*
 * Binds and unbinds RecFragment's one view field: the constructor finds the required view with id
 * swipeRecyclerView as a SwipeHeadRecyclerView and stores it on the fragment, and unbind sets that
 * field to null.
 */
package com.jalnenia.dar.wwzar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.ui.view.SwipeHeadRecyclerView;

public class RecFragment_ViewBinding implements Unbinder {
  private RecFragment target;

  @UiThread
  public RecFragment_ViewBinding(RecFragment target, View source) {
    this.target = target;

    target.swipeHeadRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipeRecyclerView, "field 'swipeHeadRecyclerView'", SwipeHeadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecFragment target = this.target;
    // A second unbind fails at once instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeHeadRecyclerView = null;
  }
}
