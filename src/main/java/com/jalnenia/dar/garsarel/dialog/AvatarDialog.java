/*
 * Offers a bottom sheet for changing the avatar, with a camera option, a pick option and a cancel
 * button. The constructor inflates the dialog_avatar layout, sizes the window to the full display
 * width at the bottom and wires the three buttons. After that, show() only displays it. The camera
 * and pick buttons notify the optional OnAvatarListener and then close the sheet. The cancel
 * button just closes it.
 */
package com.jalnenia.dar.garsarel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalnenia.dar.R;

public class AvatarDialog implements View.OnClickListener{

    private Context mContext;
    private OnAvatarListener mOnAvatarListener;
    private LayoutInflater inflater;
    private Dialog mDialog;
    private View contentView;

    public AvatarDialog(Context context){
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        initDialog();
        // initListener depends on contentView, so it has to follow initDialog.
        initListener();
    }

    private void initListener(){
        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_avatar_camera).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_avatar_pick).setOnClickListener(this);
    }

    private void initDialog(){
        mDialog = new Dialog(mContext,R.style.bottomDialogSytle);
        contentView = inflater.inflate(R.layout.dialog_avatar,null);
        mDialog.setContentView(contentView);
        fitWindowToBottom();
    }

    public void show(){
        mDialog.show();
    }

    /**
     * Runs once during construction; the window keeps this width and bottom gravity for every
     * later show().
     */
    private void fitWindowToBottom(){
        Window window = mDialog.getWindow();

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = display.getWidth();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        window.setAttributes(layoutParams);
    }


    /**
     * The listener is called before dismiss, and a missing listener still lets the button close
     * the sheet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_cancel:
                mDialog.dismiss();
                break;
            case R.id.dialog_avatar_camera:
                if (mOnAvatarListener != null){
                    mOnAvatarListener.onCamera();
                }
                mDialog.dismiss();
                break;
            case R.id.dialog_avatar_pick:
                if (mOnAvatarListener != null){
                    mOnAvatarListener.onPick();
                }
                mDialog.dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnAvatarListener(OnAvatarListener mOnAvatarListener) {
        this.mOnAvatarListener = mOnAvatarListener;
    }

    public interface OnAvatarListener{
        void onCamera();
        void onPick();
    }
}
