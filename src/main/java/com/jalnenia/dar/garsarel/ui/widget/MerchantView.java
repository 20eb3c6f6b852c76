/*
 * Shows a merchant card whose content panel expands and collapses by animating its height between
 * 0 and a fixed pixel height. Two property animators drive setHeight, which rewrites the content's
 * layout params, and isShow records the settled state, flipped only when an animation ends. Clicks
 * on the title toggle the panel and the hide control collapses it. show and hide refuse to start
 * while either animator runs or when the panel is already in the target state. setMerchant fills
 * the image, name and description whatever the panel state.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.bean.Merchant;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.jalnenia.dar.garsarel.utils.DensityUtil;
import com.jalnenia.dar.garsarel.utils.LogUtils;

public class MerchantView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "MerchantView";
    private static final long ANIMATION_TIME = 300;
    /**
     * Computed once when the class loads and shared by both animators as the expanded height.
     */
    private static final int ANIMATOR_HEIGHT = DensityUtil.dip2px(164);

    private boolean isShow;
    private LinearLayout.LayoutParams contentLayoutParams;
    private View content;
    private ImageView ivMerchant;
    private TextView tvName, tvDesc;
    private ObjectAnimator showAnimator, hideAnimator;

    public MerchantView(Context context) {
        this(context, null);
    }

    public MerchantView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MerchantView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_merchant, this);
        LogUtils.d(TAG, "ANIMATOR_HEIGHT = " + ANIMATOR_HEIGHT);
        initView();
        initListener();
        initAnimator();
    }

    private void initView() {
        content = findViewById(R.id.merchant_content);
        // The cast needs the content's parent in the layout to be a LinearLayout; height 0 starts
        // the panel collapsed, matching isShow false.
        contentLayoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
        contentLayoutParams.height = 0;
        isShow = false;

        ivMerchant = findViewById(R.id.merchant_view_image);
        tvName = findViewById(R.id.merchant_name);
        tvDesc = (TextView) findViewById(R.id.merchant_desc);
    }

    private void initListener() {
        findViewById(R.id.merchant_info_hide).setOnClickListener(this);
        findViewById(R.id.merchant_title).setOnClickListener(this);
        // Clicks on the view's own area also reach onClick but fall through the switch unless its
        // id is one of the two handled ids.
        setOnClickListener(this);
    }

    private void initAnimator() {
        // ObjectAnimator with the property "height" calls the public setHeight(int) on every
        // frame, so that setter must keep its name and signature.
        showAnimator = ObjectAnimator.ofInt(this, "height", 0, ANIMATOR_HEIGHT);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Set only at the end, so during the 300 ms expansion isShow is still false and
                // the guards depend on isRunning instead.
                isShow = true;
            }
        });
        showAnimator.setDuration(ANIMATION_TIME);
        hideAnimator = ObjectAnimator.ofInt(this, "height", ANIMATOR_HEIGHT, 0);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isShow = false;
            }
        });
        hideAnimator.setDuration(ANIMATION_TIME);
    }

    public void setHeight(int height) {
        contentLayoutParams.height = height;
        // Reassigning the params requests a new layout, so the panel visibly resizes at each
        // animation step.
        content.setLayoutParams(contentLayoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.merchant_info_hide:
                hide();
                break;
            case R.id.merchant_title:
                // Example: with the panel collapsed, a title tap runs show from 0 to
                // ANIMATOR_HEIGHT; a tap during those 300 ms is dropped by the running check; once
                // it ends isShow is true and the next tap collapses it.
                if (isShow) {
                    hide();
                } else {
                    show();
                }
                break;
        }
    }


    private void show() {
        if (showAnimator.isRunning() || hideAnimator.isRunning() || isShow) return;
        showAnimator.start();
    }

    private void hide() {
        if (showAnimator.isRunning() || hideAnimator.isRunning() || !isShow) return;
        hideAnimator.start();
    }

    public void setMerchant(Merchant merchant) {
        // The image goes through GlideUtils with the 16:9 default image resource, while name and
        // description are set directly.
        GlideUtils.loadImage(getContext(), merchant.getImage(), R.mipmap.img_default_16_9, ivMerchant);
        tvName.setText(merchant.getName());
        tvDesc.setText(merchant.getDesc());
    }
}
