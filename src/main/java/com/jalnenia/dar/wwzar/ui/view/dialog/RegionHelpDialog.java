/*
 * Holds a plain Dialog built from an inflated help layout instead of subclassing Dialog, and
 * forwards show and dismiss to it. The dialog closes when its confirm button is pressed or when
 * the user touches outside it.
 */
package com.jalnenia.dar.wwzar.ui.view.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.jalnenia.dar.R;

public class RegionHelpDialog {

    private Dialog mDialog;
    private Button mConfirm;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public RegionHelpDialog(Context context) {
        // The layout is inflated with a null parent, so the layout parameters of its root element
        // are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.region_help_dialog_view, null);
        mConfirm = view.findViewById(R.id.region_help_confirm);
        mDialog = new Dialog(context, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This calls the outer class's dismiss, which closes the wrapped dialog.
                dismiss();
            }
        });
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
