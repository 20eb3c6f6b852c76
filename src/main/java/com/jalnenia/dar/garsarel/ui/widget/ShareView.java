/*
 * Shows a share card for either a spot or a facility over a full-size backdrop. Taps on two share
 * buttons become a bitmap snapshot of the card, which is handed to a share listener. The view
 * starts hidden; callers fill the card with setSpot or setFacility, then call show. Tapping the
 * backdrop hides the view and notifies the hide listener.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.bean.Facility;
import com.jalnenia.dar.garsarel.bean.Material;
import com.jalnenia.dar.garsarel.bean.SpotInfo;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.jalnenia.dar.garsarel.utils.BitmapUtils;

/**
 * 自定义分享View
 */
public class ShareView extends FrameLayout implements View.OnClickListener {
    private View shareContent;
    private ImageView image;
    private TextView name, desc;
    private OnShareListener mOnShareListener;
    private OnHideListener mOnHideListener;

    public ShareView(@NonNull Context context) {
        this(context, null);
    }

    public ShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_share, this);
        initView();
        initListener();
        // Runs before any hide listener can be set, so this first hide notifies nobody.
        hide();
    }

    private void initView() {
        shareContent = findViewById(R.id.share_content);
        image = findViewById(R.id.share_view_image);
        name = findViewById(R.id.share_view_name);
        desc = (TextView) findViewById(R.id.share_view_desc);
    }

    private void initListener() {
        findViewById(R.id.share_wechat_moments).setOnClickListener(this);
        findViewById(R.id.share_wechat).setOnClickListener(this);
        // The card is registered too, so taps on it are consumed here and do nothing, instead of
        // falling through to the backdrop, which would hide the view.
        findViewById(R.id.share_content).setOnClickListener(this);
        setOnClickListener(this);
    }

    public void setSpot(SpotInfo spot) {
        String url = "";
        // Uses the content of the first material with category 1; if there is none, the URL stays
        // empty and is still passed to GlideUtils.
        for (Material material : spot.getMaterial()) {
            if (material.getCategory() == 1) {
                url = material.getContent();
                break;
            }
        }
        GlideUtils.loadImage(getContext(), url, image);
        name.setText(spot.getName());
        desc.setText(spot.getDesc());
    }

    public void setFacility(Facility facility) {
        name.setText(facility.getName());
        int res;
        // Categories 0 to 7 pick covers 1 to 8, so category 3 shows more_type_cover_4; any other
        // value falls back to the 16:9 default image. Only the name and image change here, so a
        // description set by an earlier setSpot stays.
        switch (facility.getCategory()) {
            case 0:
                res = R.mipmap.more_type_cover_1;
                break;
            case 1:
                res = R.mipmap.more_type_cover_2;
                break;
            case 2:
                res = R.mipmap.more_type_cover_3;
                break;
            case 3:
                res = R.mipmap.more_type_cover_4;
                break;
            case 4:
                res = R.mipmap.more_type_cover_5;
                break;
            case 5:
                res = R.mipmap.more_type_cover_6;
                break;
            case 6:
                res = R.mipmap.more_type_cover_7;
                break;
            case 7:
                res = R.mipmap.more_type_cover_8;
                break;
            default:
                res = R.mipmap.img_default_16_9;
        }
        image.setImageResource(res);
    }

    public void setOnShareListener(OnShareListener onShareListener){
        this.mOnShareListener = onShareListener;
    }

    public void setOnHideListener(OnHideListener onHideListener){
        this.mOnHideListener = onHideListener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        // Notifies the hide listener on every call, including when the view was already gone.
        if (mOnHideListener != null)
            mOnHideListener.onHide();
    }

    @Override
    public void onClick(View v) {
        // A tap on the view itself, outside any registered child, is a backdrop tap and dismisses
        // the share view.
        if (v == this){
            hide();
            return;
        }
        switch (v.getId()) {
            case R.id.share_wechat:
                // Platform code 0 stands for the share_wechat button and 1 for
                // share_wechat_moments; the listener receives these codes unchanged.
                share(0);
                break;
            case R.id.share_wechat_moments:
                share(1);
                break;
        }
    }

    private void share(int platform){
        // Snapshots the card as it is currently drawn; if no bitmap is produced, nothing is shared
        // and the listener is not called.
        Bitmap bitmap = BitmapUtils.getBitmapFromView(shareContent);
        if (bitmap == null)return;

        if (mOnShareListener != null)
            mOnShareListener.onShare(platform, bitmap);
    }

    public interface OnShareListener {
        void onShare(int platform,Bitmap bitmap);
    }

    public interface OnHideListener{
        void onHide();
    }

}
