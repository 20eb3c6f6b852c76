/*
 * Wires ImitateDialog's fields to the views found by id in a source view. Clicks on the left and
 * right buttons go to its onViewClicked through debouncing listeners. The binding keeps the two
 * clicked views so unbind can detach their listeners and null every field once.
 */
package com.jalnenia.dar.unity.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

public final class ImitateDialog_ViewBinding implements Unbinder {
    private ImitateDialog target;

    private View tvLeftView;
    private View tvRightView;

    @UiThread
    public ImitateDialog_ViewBinding(ImitateDialog target) {
        // The dialog itself is searched for the child views.
        this(target, target);
    }

    @UiThread
    public ImitateDialog_ViewBinding(final ImitateDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
        // Required lookups fail when the id is absent from the layout, so the layout must contain
        // all five ids.
        View view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
        target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
        tvLeftView = view;
        // The debouncing listener drops a rapid repeat tap, so one quick double tap cannot run a
        // button action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.imitateDialog = Utils.findRequiredViewAsType(source, R.id.imitate_dialog, "field 'imitateDialog'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ImitateDialog target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvMessage = null;
        target.tvLeft = null;
        target.tvRight = null;
        target.imitateDialog = null;

        // Detaching the listeners stops the buttons from calling back into the dialog after
        // unbind.
        tvLeftView.setOnClickListener(null);
        tvLeftView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
    }
}
