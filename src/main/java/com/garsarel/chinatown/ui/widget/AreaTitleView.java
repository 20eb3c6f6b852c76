/*
 * Title bar with search, more and spot buttons whose title button width is animated through a
 * "value" property. ObjectAnimator calls setValue, which sets the button width between 88 dp and
 * 137 dp and sets the more button's alpha to the same value. Two separate animators fade the inner
 * layout in and out, and isShowingTitle stops a fade from running twice in a row. Clicks are
 * passed to an optional OnTitleActionListener. Top padding makes room for the status bar on
 * Lollipop and later.
 */
package com.garsarel.chinatown.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.utils.DensityUtil;

public class AreaTitleView extends FrameLayout implements View.OnClickListener {

    private RelativeLayout titleButton;
    private LinearLayout.LayoutParams buttonParams;
    private ObjectAnimator expandAnimator;
    private ObjectAnimator collapseAnimator;

    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;

    private View searchView;
    private View moreView;
    private View spotView;
    private TextView titleName;

    /**
     * Starts false. fadeIn acts only when it is false and fadeOut only when it is true, so
     * repeated calls don't restart an animation.
     */
    private boolean isShowingTitle;

    /**
     * Both widths are converted from dp to px once, when the view is created.
     */
    private int expandedWidth = DensityUtil.dipToPx(137);
    private int collapsedWidth = DensityUtil.dipToPx(88);

    private OnTitleActionListener actionListener;

    private View layoutView;

    public interface OnTitleActionListener {
        void onSearchClicked();
        void onMoreClicked(View v);
        void onSpotClicked();
    }


    public AreaTitleView(Context context) {
        this(context, null);
    }

    public AreaTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AreaTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_area_title, this);
        // On API 21 and later, where the status bar can sit over content, top padding of the
        // status bar height is added.
        setImmersive(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        findViews();
        bindClickListeners();
        initAnimators();
    }

    private void findViews() {
        layoutView = findViewById(R.id.area_title_layout);
        titleButton = (RelativeLayout) findViewById(R.id.area_title_btn);
        // This cast requires the button's parent to be a LinearLayout; setValue changes this same
        // params object on every frame.
        buttonParams = (LinearLayout.LayoutParams) titleButton.getLayoutParams();
        titleName = (TextView) findViewById(R.id.area_title_name);

        searchView = findViewById(R.id.area_title_search);
        moreView = findViewById(R.id.area_title_more);
        spotView = findViewById(R.id.area_title_spot);
    }

    private void bindClickListeners() {
        searchView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        spotView.setOnClickListener(this);
    }

    private void initAnimators() {
        // ObjectAnimator resolves the "value" property to setValue(float). This animator runs from
        // 1 to 0 over 500 ms.
        expandAnimator = ObjectAnimator.ofFloat(this,"value",1,0);
        expandAnimator.setDuration(500);

        collapseAnimator = ObjectAnimator.ofFloat(this,"value",0,1);
        collapseAnimator.setDuration(500);

        // Alpha is animated on the inner layout rather than on this view, so the status bar
        // padding area is not affected.
        fadeOutAnimator = ObjectAnimator.ofFloat(layoutView, "alpha", 1, 0);
        fadeOutAnimator.setDuration(500);

        fadeInAnimator = ObjectAnimator.ofFloat(layoutView, "alpha", 0, 1);
        fadeInAnimator.setDuration(500);
    }


    public void expand() {
        expandAnimator.start();
        // Running value from 1 to 0 narrows the button to collapsedWidth and fades the more button
        // to alpha 0, so the button is also made unclickable.
        moreView.setClickable(false);
    }

    public void collapse() {
        collapseAnimator.start();
        // Value goes from 0 to 1: the button widens to expandedWidth and the more button becomes
        // visible and clickable again.
        moreView.setClickable(true);
    }

    public void fadeIn() {
        if (isShowingTitle) {
            return;
        }
        // Runs the animator that takes the layout's alpha from 1 to 0, then records that the title
        // is showing.
        fadeOutAnimator.start();
        isShowingTitle = true;
    }

    public void fadeOut() {
        if (!isShowingTitle) {
            return;
        }

        // Runs the animator that takes the layout's alpha from 0 to 1, then clears the flag.
        fadeInAnimator.start();
        isShowingTitle = false;
    }


    /**
     * @param value 动画数值
     */
    public void setValue(float value) {
        // Linear interpolation in px: value 0 gives collapsedWidth, 1 gives expandedWidth, and 0.5
        // gives collapsedWidth plus half of the 49 dp difference.
        buttonParams.width = (int) (collapsedWidth + value * (expandedWidth - collapsedWidth));
        // Setting the params again makes the changed width lay out on the next pass.
        titleButton.setLayoutParams(buttonParams);
        moreView.setAlpha(value);
    }


    @Override
    public void onClick(View v) {
        // With no listener set, clicks on all three buttons are ignored.
        if (actionListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.area_title_search:
                actionListener.onSearchClicked();
                break;
            case R.id.area_title_more:
                // The more view itself is passed to the listener.
                actionListener.onMoreClicked(moreView);
                break;
            case R.id.area_title_spot:
                actionListener.onSpotClicked();
                break;
        }
    }

    public void setOnTitleActionListener(OnTitleActionListener listener) {
        this.actionListener = listener;
    }

    public void setTitle(String title) {
        titleName.setText(title);
    }

    public void setImmersive(boolean immersive) {
        // getStatusBarHeight is static, so TitleBar shares its status bar measurement with this
        // view.
        int statusHeight = immersive ? TitleBar.getStatusBarHeight() : 0;
        setPadding(0, statusHeight, 0, 0);
    }
}
