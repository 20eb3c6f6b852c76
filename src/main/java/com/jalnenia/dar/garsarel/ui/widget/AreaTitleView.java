/*
 * Title bar with search, more, spot and AR buttons that reports taps to an OnTitleActionListener
 * and animates between two states. expanded and keep animate the "value" property, which
 * ObjectAnimator applies through setValue to resize the title button and fade the more button.
 * hide and show fade the search button out and in, and isHide records which of the two was last
 * requested. On Lollipop and later the view pads its top by the status bar height.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.utils.DensityUtil;

public class AreaTitleView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "AreaTitleView";

    private RelativeLayout mAreaTitleBtn;
    private LinearLayout.LayoutParams mAreaTitleBtnParams;
    private View search;
    private View more;
    private View spot;
    private View ar;

    /**
     * Width bounds in pixels for the title button; setValue interpolates between them.
     */
    private int mAreaTitleBtnWidthMax = DensityUtil.dip2px(137);
    private int mAreaTitleBtnWidthMin = DensityUtil.dip2px(88);

    private ObjectAnimator expandedAnimator;
    private ObjectAnimator keepAnimator;

    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;

    private boolean isHide;

    private OnTitleActionListener mOnTitleActionListener;

    public AreaTitleView(@NonNull Context context) {
        this(context, null);
    }

    public AreaTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AreaTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_area_title, this);

        setImmersive(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);

        initView();
        initListener();
        initAnimator();
    }

    private void initView() {
        mAreaTitleBtn = findViewById(R.id.area_title_btn);
        // The cast requires the button's parent in view_area_title to be a LinearLayout, or it
        // throws ClassCastException here.
        mAreaTitleBtnParams = (LinearLayout.LayoutParams) mAreaTitleBtn.getLayoutParams();

        search = findViewById(R.id.area_title_search);
        more = findViewById(R.id.area_title_more);
        spot = findViewById(R.id.area_title_spot);
        ar = findViewById(R.id.area_title_ar);
    }

    private void initListener() {
        search.setOnClickListener(this);
        more.setOnClickListener(this);
        spot.setOnClickListener(this);
        ar.setOnClickListener(this);
    }

    private void initAnimator() {
        // ObjectAnimator reaches setValue through the property name "value", so the setter must
        // keep that name or these two animators change nothing.
        expandedAnimator = ObjectAnimator.ofFloat(this, "value", 1, 0);
        expandedAnimator.setDuration(500);
        keepAnimator = ObjectAnimator.ofFloat(this, "value", 0, 1);
        keepAnimator.setDuration(500);

        hideAnimator = ObjectAnimator.ofFloat(search, "alpha", 1, 0);
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Search becomes GONE only once the fade finishes, so the layout does not shift
                // while it is still fading.
                search.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        hideAnimator.setDuration(500);
        showAnimator = ObjectAnimator.ofFloat(search, "alpha", 0, 1);
        showAnimator.setDuration(500);
    }

    public void expanded() {
        expandedAnimator.start();
        // In the expanded state the more button is faded fully transparent, so it is also made
        // unclickable.
        more.setClickable(false);
    }

    public void keep() {
        keepAnimator.start();
        more.setClickable(true);
    }

    public void hide() {
        // The guard keeps a second hide call from restarting the fade.
        if (!isHide) {
            hideAnimator.start();
            isHide = true;
        }
    }

    public void show() {
        // Cancelling ends the hide animation, and its end handler sets search to GONE, so VISIBLE
        // has to be set after the cancel. If a hide was in progress, the fade-in restarts from
        // alpha 0.
        hideAnimator.cancel();
        search.setVisibility(VISIBLE);
        if (isHide) {
            showAnimator.start();
            isHide = false;
        }
    }

    public void setValue(float value) {
        // Example: value 1 gives 137 dp and value 0 gives 88 dp. Value 0.5 gives 88 dp plus half
        // of 49 dp, about 112.5 dp, truncated to whole pixels.
        mAreaTitleBtnParams.width = (int) (mAreaTitleBtnWidthMin + (mAreaTitleBtnWidthMax - mAreaTitleBtnWidthMin) * value);
        mAreaTitleBtn.setLayoutParams(mAreaTitleBtnParams);

        more.setAlpha(value);
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until a listener is set, and onMore receives the more view itself.
        if (mOnTitleActionListener != null) {
            switch (v.getId()) {
                case R.id.area_title_search: {
                    mOnTitleActionListener.onSearch();
                    break;
                }
                case R.id.area_title_more: {
                    mOnTitleActionListener.onMore(more);
                    break;
                }
                case R.id.area_title_spot: {
                    mOnTitleActionListener.onSpot();
                    break;
                }
                case R.id.area_title_ar: {
                    mOnTitleActionListener.onAr();
                    break;
                }
            }
        }
    }

    public void setOnTitleActionListener(OnTitleActionListener onTitleActionListener) {
        this.mOnTitleActionListener = onTitleActionListener;
    }

    public void setImmersive(boolean isImmersive) {
        // Passing false removes the top padding again.
        setPadding(0, isImmersive ? TitleBar.getStatusBarHeight() : 0, 0, 0);
    }

    public interface OnTitleActionListener {

        void onSearch();

        void onMore(View v);

        void onSpot();

        void onAr();
    }
}
