/*
 * Shows an image loaded from a URL in a dialog whose only content is one ImageView.
 */
package com.jalnenia.dar.wwzar.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalnenia.dar.R;

public class QrCodeDialog extends Dialog {
    private Context mContext;
    private ImageView iv_qrcode;
    private String mUrl;

    public QrCodeDialog(Context context, String url) {
        super(context, R.style.AlertDialogStyle);
        iv_qrcode = new ImageView(context);
        setContentView(iv_qrcode);
        mContext = context;
        mUrl = url;
    }

    public void dismiss() {
        super.dismiss();
    }

    public void show(){
        // The load is started on every show, just before the dialog appears, so reopening the
        // dialog fetches the image again; the stub icon fills the view while loading and stays
        // there if the load fails.
        Glide.with(mContext)
                .load(mUrl)
                .placeholder(R.mipmap.icon_stub)
                .error(R.mipmap.icon_stub)
                .crossFade()
                .centerCrop()
                .into(iv_qrcode);
        super.show();
    }
}
