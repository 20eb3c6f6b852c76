/*
 * Binds the six views of a RegionChoiceActivity from a root view and routes clicks on four of them
 * to its handlers; unbind undoes this. The help, choice and enter views share onViewClicked(View),
 * which switches on the view id, while the back view calls the no-argument onViewClicked. Each
 * clickable view is kept in its own field so unbind can remove its listener after the target
 * fields are cleared.
 */
package com.jalnenia.dar.wwzar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

public class RegionChoiceActivity_ViewBinding implements Unbinder {
  private RegionChoiceActivity target;

  /**
   * These four fields exist only for unbind and are separate from the target's fields, which are
   * nulled first.
   */
  private View regionHelpView;

  private View regionChoiceView;

  private View regionEnterView;

  private View regionBackView;

  @UiThread
  public RegionChoiceActivity_ViewBinding(RegionChoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegionChoiceActivity_ViewBinding(final RegionChoiceActivity target, View source) {
    this.target = target;

    View view;
    // A single findRequiredView lookup followed by a cast serves both the field and the listener;
    // the description string goes into the exception thrown if the id is missing.
    view = Utils.findRequiredView(source, R.id.region_help, "field 'regionHelp' and method 'onViewClicked'");
    target.regionHelp = Utils.castView(view, R.id.region_help, "field 'regionHelp'", ImageView.class);
    regionHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets the shared handler tell help, choice and enter apart by id.
        target.onViewClicked(p0);
      }
    });
    target.regionName = Utils.findRequiredViewAsType(source, R.id.region_name, "field 'regionName'", TextView.class);
    target.regionImage = Utils.findRequiredViewAsType(source, R.id.region_image, "field 'regionImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.region_choice, "field 'regionChoice' and method 'onViewClicked'");
    target.regionChoice = Utils.castView(view, R.id.region_choice, "field 'regionChoice'", TextView.class);
    regionChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.region_enter, "field 'regionEnter' and method 'onViewClicked'");
    target.regionEnter = Utils.castView(view, R.id.region_enter, "field 'regionEnter'", Button.class);
    regionEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.region_back, "field 'regionBack' and method 'onViewClicked'");
    target.regionBack = Utils.castView(view, R.id.region_back, "field 'regionBack'", ImageView.class);
    regionBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back view uses the no-argument overload, so it never reaches the id switch.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegionChoiceActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regionHelp = null;
    target.regionName = null;
    target.regionImage = null;
    target.regionChoice = null;
    target.regionEnter = null;
    target.regionBack = null;

    regionHelpView.setOnClickListener(null);
    regionHelpView = null;
    regionChoiceView.setOnClickListener(null);
    regionChoiceView = null;
    regionEnterView.setOnClickListener(null);
    regionEnterView = null;
    regionBackView.setOnClickListener(null);
    regionBackView = null;
  }
}
