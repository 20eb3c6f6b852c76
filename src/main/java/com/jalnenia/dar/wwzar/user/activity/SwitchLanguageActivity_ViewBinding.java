/*
 * Wires SwitchLanguageActivity's fields to views by id and unwires them in unbind. Each clickable
 * view is kept in a private field so that unbind can clear its listener.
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

/**
 * Binds SwitchLanguageActivity's views and sends clicks on system, english and china to one
 * onViewClicked.
 */
public class SwitchLanguageActivity_ViewBinding implements Unbinder {
  private SwitchLanguageActivity target;

  private View viewSystem;

  private View viewEnglish;

  private View viewChina;

  @UiThread
  public SwitchLanguageActivity_ViewBinding(SwitchLanguageActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchLanguageActivity_ViewBinding(final SwitchLanguageActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException when the id is missing, and the quoted
    // text names the field in that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.system, "field 'system' and method 'onViewClicked'");
    target.system = Utils.castView(view, R.id.system, "field 'system'", TextView.class);
    viewSystem = view;
    // DebouncingOnClickListener filters rapid repeated clicks; all three views call the same
    // onViewClicked, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.english, "field 'english' and method 'onViewClicked'");
    target.english = Utils.castView(view, R.id.english, "field 'english'", TextView.class);
    viewEnglish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.china, "field 'china' and method 'onViewClicked'");
    target.china = Utils.castView(view, R.id.china, "field 'china'", TextView.class);
    viewChina = view;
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
    SwitchLanguageActivity target = this.target;
    // A second unbind throws instead of running again on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, then its view fields and listeners, so the binding no longer
    // reaches the activity or its views.
    this.target = null;

    target.toolbar = null;
    target.system = null;
    target.english = null;
    target.china = null;

    viewSystem.setOnClickListener(null);
    viewSystem = null;
    viewEnglish.setOnClickListener(null);
    viewEnglish = null;
    viewChina.setOnClickListener(null);
    viewChina = null;
  }
}
