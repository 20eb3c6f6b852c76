/*
 * Wraps a dialog around a spinning progress wheel so the wheel spins only while the dialog is
 * visible: showing starts the spin and dismissing stops it.
 */
package com.jalnenia.dar.wwzar.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.jalnenia.dar.R;

public class MyProgressDialog extends Dialog {

    private ProgressWheel progress_wheel;

    public MyProgressDialog(Context context) {
        super(context,R.style.iphone_progress_dialog);
        this.setContentView(R.layout.iphone_progress_dialog);
        progress_wheel = findViewById(R.id.progress_wheel);
    }

    public void dismiss() {
        super.dismiss();
        if(progress_wheel!=null)
            progress_wheel.stopSpinning();
    }

    public void show(){
        super.show();
        // The isSpinning check keeps show from restarting a wheel that is already turning.
        if(progress_wheel!=null&&!progress_wheel.isSpinning())
            progress_wheel.spin();
    }
}
