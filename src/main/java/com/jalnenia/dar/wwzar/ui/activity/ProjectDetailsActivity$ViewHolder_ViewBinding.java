/*
 * Binds the QR popup's views into a ProjectDetailsActivity.ViewHolder and routes clicks on its
 * share and save rows to the holder's onViewClicked; unbind undoes both. The constructor looks up
 * each view by id in the source view and fails if a required view is missing or has the wrong
 * type. It keeps the two clickable views so unbind can later detach their listeners. unbind may
 * run only once, and a second call throws.
 */
package com.jalnenia.dar.wwzar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.ui.view.CircleImageView;

public class ProjectDetailsActivity$ViewHolder_ViewBinding implements Unbinder {
  private ProjectDetailsActivity.ViewHolder target;

  private View popupShareView;

  private View popupSaveView;

  @UiThread
  public ProjectDetailsActivity$ViewHolder_ViewBinding(final ProjectDetailsActivity.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.popwindowsCover = Utils.findRequiredViewAsType(source, R.id.popwindows_cover, "field 'popwindowsCover'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userPorjectName = Utils.findRequiredViewAsType(source, R.id.user_porject_name, "field 'userPorjectName'", TextView.class);
    target.userPorjectDes = Utils.findRequiredViewAsType(source, R.id.user_porject_des, "field 'userPorjectDes'", TextView.class);
    target.qrCodeIamge = Utils.findRequiredViewAsType(source, R.id.qr_code_iamge, "field 'qrCodeIamge'", ImageView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
    // The raw View is kept through findRequiredView plus castView so its listener can be set here
    // and cleared in unbind. The description string appears in the error if the id is absent.
    view = Utils.findRequiredView(source, R.id.popup_share, "field 'popupShare' and method 'onViewClicked'");
    target.popupShare = Utils.castView(view, R.id.popup_share, "field 'popupShare'", RelativeLayout.class);
    popupShareView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a re-enable
    // posted to the main thread has run, so a double tap does not start two captures.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.popup_save, "field 'popupSave' and method 'onViewClicked'");
    target.popupSave = Utils.castView(view, R.id.popup_save, "field 'popupSave'", RelativeLayout.class);
    popupSaveView = view;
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
    ProjectDetailsActivity.ViewHolder target = this.target;
    // Nulling target first makes a second unbind fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popwindowsCover = null;
    target.userName = null;
    target.userPorjectName = null;
    target.userPorjectDes = null;
    target.qrCodeIamge = null;
    target.userImage = null;
    target.popupShare = null;
    target.popupSave = null;

    // Listeners are removed through the kept views rather than the target fields, which were
    // nulled just above.
    popupShareView.setOnClickListener(null);
    popupShareView = null;
    popupSaveView.setOnClickListener(null);
    popupSaveView = null;
  }
}
