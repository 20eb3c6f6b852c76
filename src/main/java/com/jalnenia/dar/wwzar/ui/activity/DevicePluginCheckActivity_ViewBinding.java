/*
 * Binds DevicePluginCheckActivity's confirm button: the view is located under the source, cast to
 * Button into the activity's field, and its clicks call onViewClicked through a debouncing
 * listener. unbind undoes each step in turn. It throws IllegalStateException if the bindings were
 * already cleared.
 */
package com.jalnenia.dar.wwzar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

public class DevicePluginCheckActivity_ViewBinding implements Unbinder {
  private DevicePluginCheckActivity target;

  private View view2131296448;

  @UiThread
  public DevicePluginCheckActivity_ViewBinding(DevicePluginCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevicePluginCheckActivity_ViewBinding(final DevicePluginCheckActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in its message, when the layout has no
    // R.id.confirm.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    view2131296448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicePluginCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirm = null;

    view2131296448.setOnClickListener(null);
    view2131296448 = null;
  }
}
