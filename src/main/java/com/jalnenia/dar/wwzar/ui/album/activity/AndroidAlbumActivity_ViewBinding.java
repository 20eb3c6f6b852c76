/*
 * Links each annotated field of AndroidAlbumActivity to its view by ID and routes clicks on the
 * edit icon, done text, select-all and delete views to onViewClicked. Lookups throw at bind time
 * if an ID is missing or the view has the wrong type. Four clickable views are kept so unbind can
 * remove their listeners. unbind nulls every bound field, and a second call throws.
 */
package com.jalnenia.dar.wwzar.ui.album.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

public class AndroidAlbumActivity_ViewBinding implements Unbinder {
  private AndroidAlbumActivity target;

  /**
   * This field and the next three hold the views that have click listeners, so unbind can detach
   * them.
   */
  private View imageviewView;

  private View textviewView;

  private View cbAllView;

  private View tvDeleteView;

  @UiThread
  public AndroidAlbumActivity_ViewBinding(AndroidAlbumActivity target) {
    // With no root given, views are looked up from the window's decor view, so setContentView must
    // have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AndroidAlbumActivity_ViewBinding(final AndroidAlbumActivity target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the click method, so a missing ID reports what depends
    // on it.
    view = Utils.findRequiredView(source, R.id.imageview, "field 'imageview' and method 'onViewClicked'");
    // Checks that the found view is an ImageView before it is stored.
    target.imageview = Utils.castView(view, R.id.imageview, "field 'imageview'", ImageView.class);
    imageviewView = view;
    // The debouncing listener drops a click that comes right after another one. A fast double tap
    // then calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview, "field 'textview' and method 'onViewClicked'");
    target.textview = Utils.castView(view, R.id.textview, "field 'textview'", TextView.class);
    textviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The toolbar and empty view are bound without click listeners.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyview = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyview'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_all, "field 'cbAll' and method 'onViewClicked'");
    target.cbAll = Utils.castView(view, R.id.cb_all, "field 'cbAll'", CheckBox.class);
    cbAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound last; onViewClicked shows and hides it to enter and leave edit mode.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AndroidAlbumActivity target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageview = null;
    target.textview = null;
    target.toolbar = null;
    target.emptyview = null;
    target.cbAll = null;
    target.tvDelete = null;
    target.relativeLayout = null;

    // The listeners hold the activity, so clearing them lets it be freed while the views still
    // exist.
    imageviewView.setOnClickListener(null);
    imageviewView = null;
    textviewView.setOnClickListener(null);
    textviewView = null;
    cbAllView.setOnClickListener(null);
    cbAllView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
