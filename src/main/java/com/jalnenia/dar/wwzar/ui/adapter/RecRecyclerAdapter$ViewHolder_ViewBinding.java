/*
 * Fills the fields of a RecRecyclerAdapter ViewHolder from an item view and clears them again on
 * unbind. The image, name, description, view count and user views are looked up by id and must all
 * exist with the stated types. unbind nulls them and throws on a second call, because the target
 * reference is cleared first.
 */
package com.jalnenia.dar.wwzar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

public class RecRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecRecyclerAdapter.ViewHolder target;

  @UiThread
  public RecRecyclerAdapter$ViewHolder_ViewBinding(RecRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // These are the same ids as the other project list item, since both adapters inflate one
    // layout; no divider is bound here.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_project_image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_project_name, "field 'name'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.item_project_des, "field 'des'", TextView.class);
    target.times = Utils.findRequiredViewAsType(source, R.id.item_project_view_times, "field 'times'", TextView.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.item_poroject_user, "field 'user'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.des = null;
    target.times = null;
    target.user = null;
  }
}
