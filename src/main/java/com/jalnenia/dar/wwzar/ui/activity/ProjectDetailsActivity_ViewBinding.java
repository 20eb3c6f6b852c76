/*
 * Binds the views of a ProjectDetailsActivity from a root view and wires the experience button to
 * its onViewClicked handler; unbind undoes both. The constructor fills five typed fields by id. It
 * looks up the experience view once, so the same instance serves as both field and click source.
 * That view is also kept in experienceView so unbind can detach the listener after the target
 * fields are nulled.
 */
package com.jalnenia.dar.wwzar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.ui.view.SwipeHeadRecyclerView;

public class ProjectDetailsActivity_ViewBinding implements Unbinder {
  private ProjectDetailsActivity target;

  /**
   * Kept only for unbind, because the target's experience field is already nulled when the
   * listener is removed.
   */
  private View experienceView;

  @UiThread
  public ProjectDetailsActivity_ViewBinding(ProjectDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectDetailsActivity_ViewBinding(final ProjectDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeHeadRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipeRecyclerView, "field 'swipeHeadRecyclerView'", SwipeHeadRecyclerView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.projectDetailsImage = Utils.findRequiredViewAsType(source, R.id.project_details_image, "field 'projectDetailsImage'", ImageView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.experience, "field 'experience' and method 'onViewClicked'");
    target.experience = Utils.castView(view, R.id.experience, "field 'experience'", Button.class);
    experienceView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so a
    // fast double tap reaches onViewClicked only once.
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
    ProjectDetailsActivity target = this.target;
    // Throws on a second call because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeHeadRecyclerView = null;
    target.collapsingToolbarLayout = null;
    target.projectDetailsImage = null;
    target.appBarLayout = null;
    target.experience = null;

    experienceView.setOnClickListener(null);
    experienceView = null;
  }
}
