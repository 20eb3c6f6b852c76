/*
 * Shows a bottom share sheet for one Featured item, with two share buttons and a close button. The
 * caller sets the item with setFeatured before the user taps a button. Both share callbacks
 * receive that item, and each button then dismisses the sheet. The window is sized and the buttons
 * are wired once in the constructor, so show() only displays it.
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
import com.jalnenia.dar.garsarel.bean.Featured;

public class FeaturedShareDialog implements View.OnClickListener{

    private Context mContext;
    private OnFeaturedShareListener mOnFeaturedShareListener;
    private LayoutInflater inflater;
    private Dialog mDialog;
    private View contentView;
    /**
     * Item handed to both share callbacks; it stays null until setFeatured is called, and the
     * callbacks then receive null.
     */
    private Featured mFeatured;

    public FeaturedShareDialog(Context context){
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        initDialog();
        // initListener depends on contentView, so it has to follow initDialog.
        initListener();
    }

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
     * Runs once from the constructor, giving the window the full display width and bottom-centre
     * gravity before any show().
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
     * The item is read when the button is pressed, so the latest setFeatured value is the one
     * passed on. The listener runs before dismiss, and without a listener the share buttons only
     * close the sheet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.featured_share_clear:
                mDialog.dismiss();
                break;
            case R.id.featured_share_wechat_moments:
                if (mOnFeaturedShareListener != null){
                    mOnFeaturedShareListener.onWechatMoments(mFeatured);
                }
                mDialog.dismiss();
                break;
            case R.id.featured_share_wechat:
                if (mOnFeaturedShareListener != null){
                    mOnFeaturedShareListener.onWechat(mFeatured);
                }
                mDialog.dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnFeaturedShareListener(OnFeaturedShareListener mOnFeaturedShareListener) {
        this.mOnFeaturedShareListener = mOnFeaturedShareListener;
    }

    /**
     * Can be called again between shows to reuse one dialog for different items.
     */
    public void setFeatured(Featured mFeatured) {
        this.mFeatured = mFeatured;
    }

    public interface OnFeaturedShareListener{
        void onWechatMoments(Featured mFeatured);
        void onWechat(Featured mFeatured);
    }
}
