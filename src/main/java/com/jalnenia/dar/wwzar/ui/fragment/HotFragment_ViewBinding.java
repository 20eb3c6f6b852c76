/*
 * Connects HotFragment's fields to views in the inflated layout and routes taps on the help image
 * to onViewClicked; unbind undoes both.
 */
package com.jalnenia.dar.wwzar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.ui.view.SwipeRecyclerView;

public class HotFragment_ViewBinding implements Unbinder {
  private HotFragment target;

  private View view2131296606;

  @UiThread
  public HotFragment_ViewBinding(final HotFragment target, View source) {
    this.target = target;

    View view;
    // The Required lookups throw an exception naming the field if the layout lacks the id.
    target.swipeRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipeRecyclerView, "field 'swipeRecyclerView'", SwipeRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.help, "field 'help' and method 'onViewClicked'");
    target.help = Utils.castView(view, R.id.help, "field 'help'", ImageView.class);
    // Kept so that unbind can remove the click listener from this same view.
    view2131296606 = view;
    // The debouncing listener ignores taps that follow one another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotFragment target = this.target;
    // A second unbind fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRecyclerView = null;
    target.help = null;

    view2131296606.setOnClickListener(null);
    view2131296606 = null;
  }
}
