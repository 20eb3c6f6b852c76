/*
 * Shows a share sheet pinned to the bottom of the screen with two share buttons and a close
 * button. The constructor builds the dialog, sizes its window and attaches the click handlers, so
 * show() only has to display it. Each share button calls the optional OnArShareListener with no
 * arguments and then dismisses the sheet. The close button only dismisses it.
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

/**
 * Reuses the dialog_featured_share layout, so the button ids match FeaturedShareDialog. This class
 * differs in passing no item to its callbacks.
 */
public class ARShareDialog implements View.OnClickListener{

    private Context mContext;
    private OnArShareListener mOnArShareListener;
    private LayoutInflater inflater;
    private Dialog mDialog;
    private View contentView;

    public ARShareDialog(Context context){
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        // initDialog must run before initListener, because initListener looks up the buttons
        // inside contentView, which initDialog creates.
        initDialog();
        initListener();
    }

    /**
     * The layout is inflated with a null parent, so its root layout params are dropped.
     * fitWindowToBottom sizes the window instead.
     */
    private void initDialog(){
        mDialog = new Dialog(mContext,R.style.bottomDialogSytle);
        contentView = inflater.inflate(R.layout.dialog_featured_share,null);
        mDialog.setContentView(contentView);
        fitWindowToBottom();
    }

    private void initListener(){
        contentView.findViewById(R.id.featured_share_wechat_moments).setOnClickListener(this);
        contentView.findViewById(R.id.featured_share_wechat).setOnClickListener(this);
        contentView.findViewById(R.id.featured_share_clear).setOnClickListener(this);
    }

    public void show(){
        mDialog.show();
    }

    /**
     * Sets the window width to the full display width and anchors it to the bottom centre. It runs
     * once from the constructor, before the first show().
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
     * A share callback runs before dismiss, so the listener still sees the dialog open. With no
     * listener set, the button still closes the sheet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.featured_share_clear:
                mDialog.dismiss();
                break;
            case R.id.featured_share_wechat_moments:
                if (mOnArShareListener != null){
                    mOnArShareListener.onWechatMoments();
                }
                mDialog.dismiss();
                break;
            case R.id.featured_share_wechat:
                if (mOnArShareListener != null){
                    mOnArShareListener.onWechat();
                }
                mDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Can be set any time after construction; onClick reads the field when a button is pressed.
     */
    public void setOnArShareListener(OnArShareListener mOnArShareListener) {
        this.mOnArShareListener = mOnArShareListener;
    }

    public interface OnArShareListener{
        void onWechatMoments();
        void onWechat();
    }
}
