/*
 * Binds RegionalSwitchActivity's toolbar, its two region texts and its help icon to the layout,
 * and routes clicks on the three clickable views to onViewClicked. Each clickable view is also
 * kept in its own field so unbind can detach its listener. unbind then clears every bound field
 * and may run only once.
 */
package com.jalnenia.dar.wwzar.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

public class RegionalSwitchActivity_ViewBinding implements Unbinder {
  private RegionalSwitchActivity target;

  private View view2131297243;

  private View view2131297279;

  private View view2131296699;

  @UiThread
  public RegionalSwitchActivity_ViewBinding(RegionalSwitchActivity target) {
    // Uses the decor view as the root, so lookups cover the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegionalSwitchActivity_ViewBinding(final RegionalSwitchActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // findRequiredView throws if the id is absent. The description names both the field and the
    // handler the view serves.
    view = Utils.findRequiredView(source, R.id.tv_china, "field 'tvChina' and method 'onViewClicked'");
    // castView throws if the view found is not a TextView.
    target.tvChina = Utils.castView(view, R.id.tv_china, "field 'tvChina'", TextView.class);
    view2131297243 = view;
    // The debouncing listener ignores further clicks until this one has been dispatched, which
    // guards against a quick double tap opening two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other, "field 'tvOther' and method 'onViewClicked'");
    target.tvOther = Utils.castView(view, R.id.tv_other, "field 'tvOther'", TextView.class);
    view2131297279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_question, "field 'ivQuestion' and method 'onViewClicked'");
    target.ivQuestion = Utils.castView(view, R.id.iv_question, "field 'ivQuestion'", ImageView.class);
    view2131296699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegionalSwitchActivity target = this.target;
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvChina = null;
    target.tvOther = null;
    target.ivQuestion = null;

    // Detaching the listeners drops the views' references to the activity.
    view2131297243.setOnClickListener(null);
    view2131297243 = null;
    view2131297279.setOnClickListener(null);
    view2131297279 = null;
    view2131296699.setOnClickListener(null);
    view2131296699 = null;
  }
}
