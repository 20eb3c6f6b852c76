/*
 * Shows a share card with a cover image, a name and a description for a spot or a facility, over a
 * full-size layer. Either share button turns the card view into a Bitmap and passes it to the
 * OnShareListener with a session type: 0 for one button, 1 for the other. A tap on the outer layer
 * hides the overlay and notifies the OnHideListener. The view starts hidden and appears only when
 * show() is called.
 */
package com.garsarel.chinatown.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.image.ImageLoader;
import com.garsarel.chinatown.bean.Facility;
import com.garsarel.chinatown.bean.Material;
import com.garsarel.chinatown.bean.SpotInfo;
import com.garsarel.chinatown.util.BitmapUtils;

public class ShareView extends FrameLayout implements View.OnClickListener {

    /**
     * contentView is the card that gets turned into the shared bitmap.
     */
    private View contentView;
    private ImageView coverImage;
    private TextView nameText;
    private TextView descText;
    private OnShareListener shareListener;
    private OnHideListener hideListener;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_share, this);
        bindViews();
        setClickListeners();
        // The constructor hides the view before any OnHideListener can be set, so no hide callback
        // fires at construction.
        hide();
    }

    private void bindViews() {
        contentView = findViewById(R.id.share_content);
        coverImage = (ImageView) findViewById(R.id.share_view_image);
        nameText = (TextView) findViewById(R.id.share_view_name);
        descText = (TextView) findViewById(R.id.share_view_desc);
    }

    private void setClickListeners() {
        findViewById(R.id.share_wechat_moments).setOnClickListener(this);
        findViewById(R.id.share_wechat).setOnClickListener(this);
        // The card gets its own listener so taps on it reach onClick's default branch and do
        // nothing. Without it, such taps would fall through to the outer layer, and the outer
        // layer's listener closes the overlay.
        findViewById(R.id.share_content).setOnClickListener(this);
        setOnClickListener(this);
    }

    public void setSpot(SpotInfo spot) {
        String imgUrl = "";
        // The cover is the content of the first category 1 material. If there is none, the empty
        // string goes to the ImageLoader. getMaterial() must return a non-null list, or the
        // for-each throws.
        for (Material material : spot.getMaterial()) {
            if (material.getCategory() == 1) {
                imgUrl = material.getContent();
                break;
            }
        }
        ImageLoader.load(getContext(), imgUrl, coverImage);
        nameText.setText(spot.getName());
        descText.setText(spot.getDesc());
    }

    /**
     * Only the name and the cover change here; descText keeps whatever text it held before.
     */
    public void setFacility(Facility facility) {
        nameText.setText(facility.getName());
        int type = facility.getCategory();
        int typeImgRes;
        // Categories 0 to 7 map to covers 1 to 8 (e.g. 3 gives more_type_cover_4). Any other value
        // gets the default 16:9 image.
        switch (type) {
            case 0:
                typeImgRes = R.mipmap.more_type_cover_1;
                break;
            case 1:
                typeImgRes = R.mipmap.more_type_cover_2;
                break;
            case 2:
                typeImgRes = R.mipmap.more_type_cover_3;
                break;
            case 3:
                typeImgRes = R.mipmap.more_type_cover_4;
                break;
            case 4:
                typeImgRes = R.mipmap.more_type_cover_5;
                break;
            case 5:
                typeImgRes = R.mipmap.more_type_cover_6;
                break;
            case 6:
                typeImgRes = R.mipmap.more_type_cover_7;
                break;
            case 7:
                typeImgRes = R.mipmap.more_type_cover_8;
                break;
            default:
                typeImgRes = R.mipmap.img_default_16_9;
                break;
        }
        coverImage.setImageResource(typeImgRes);
    }

    public void setOnShareListener(OnShareListener listener) {
        shareListener = listener;
    }

    public void setOnHideListener(OnHideListener listener) {
        hideListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * The hide listener is called on every hide(), even if the view was already gone.
     */
    public void hide() {
        setVisibility(GONE);
        if (hideListener != null) {
            hideListener.onHide();
        }
    }

    @Override
    public void onClick(View v) {
        // Only a tap on the outer layer itself closes the overlay; taps on child views go through
        // the id switch.
        if (v == this) {
            hide();
            return;
        }
        switch (v.getId()) {
            case R.id.share_wechat:
                shareTo(0);
                break;
            case R.id.share_wechat_moments:
                shareTo(1);
                break;
            default:
                break;
        }
    }

    private void shareTo(int sessionType) {
        // The bitmap is built from the card as it is at this moment. If the snapshot is null or no
        // listener is set, the tap does nothing.
        Bitmap bitmap = BitmapUtils.fromView(contentView);
        if (bitmap != null && shareListener != null) {
            shareListener.onShare(sessionType, bitmap);
        }
    }

    public interface OnShareListener {
        void onShare(int action, Bitmap bmp);
    }

    public interface OnHideListener {
        void onHide();
    }
}
