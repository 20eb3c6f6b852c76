/*
 * Builds a fixed-height bar from three views created in code and stacked in a FrameLayout: a
 * centred single-line title and two horizontal button rows pinned to the start and end. Callers
 * add buttons through Action objects, and createActionView turns each one into a padded, clickable
 * view that forwards clicks to performAction. onMeasure forces the height to the bar height plus
 * vertical padding. setImmersive uses the top padding to reserve room for the status bar, and the
 * constructor turns it on from Lollipop.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.utils.DensityUtil;

/**
 * 标题栏：左右两侧的操作按钮（{@link Action}）和居中的标题。
 * 沉浸式时顶部留出状态栏的高度，标题栏本身高44dp。
 */
public class TitleBar extends FrameLayout {

    /**
     * Bar and button sizes are computed once through DensityUtil, when the class initialises.
     */
    private static final int BAR_HEIGHT = DensityUtil.dip2px(44);
    private static final int ACTION_PADDING = DensityUtil.dip2px(12);

    private LinearLayout mLeftLayout;
    private LinearLayout mRightLayout;
    private TextView mTitleView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A background set by XML or style is kept; only a missing one is replaced with white.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.base_color_white));
        }

        mTitleView = new TextView(context);
        mTitleView.setTextSize(18);
        mTitleView.setTextColor(ContextCompat.getColor(context, R.color.base_color_text));
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, BAR_HEIGHT, Gravity.CENTER_HORIZONTAL);
        // Equal side margins keep the centred title off the button areas; longer text is cut with
        // an ellipsis at the end.
        titleParams.leftMargin = titleParams.rightMargin = BAR_HEIGHT + ACTION_PADDING;
        addView(mTitleView, titleParams);

        mLeftLayout = new LinearLayout(context);
        mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The button rows are added after the title, so they draw over it and receive touches
        // first where they overlap.
        addView(mLeftLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, BAR_HEIGHT, Gravity.START));

        mRightLayout = new LinearLayout(context);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(mRightLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, BAR_HEIGHT, Gravity.END));

        // BaseActivity makes the status bar translucent, so from Lollipop on the bar sits under it.
        setImmersive(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * 状态栏高度（像素），取系统资源，不需要Context
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looks up the platform dimension by name and returns 0 when it is absent, so immersive
        // mode then adds no padding.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * 沉浸式：顶部留出状态栏的高度
     */
    public void setImmersive(boolean immersive) {
        // Only the top padding changes; left, right and bottom are kept. Because onMeasure adds
        // padding to the height, a 63px status bar makes the whole view 44dp plus 63px tall.
        setPadding(getPaddingLeft(), immersive ? getStatusBarHeight() : 0, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always the bar plus the top padding, whatever the layout asked for.
        int height = BAR_HEIGHT + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void addLeftAction(Action action) {
        // Buttons fill the row height at their own width, and each new one goes after the earlier
        // ones in the row.
        mLeftLayout.addView(createActionView(action), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addRightAction(Action action) {
        mRightLayout.addView(createActionView(action), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View createActionView(final Action action) {
        View view;
        // Any Action that is not a ViewAction must be an ImageAction, because it is cast to one
        // below.
        if (action instanceof ViewAction) {
            view = ((ViewAction) action).getView();
            // Text buttons are centred so the label sits in the middle of the full-height cell.
            if (view instanceof TextView) {
                ((TextView) view).setGravity(Gravity.CENTER);
            }
        } else {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(((ImageAction) action).getDrawable());
            view = imageView;
        }
        // Replaces any padding a supplied view already had, including setting its vertical padding
        // to 0.
        view.setPadding(ACTION_PADDING, 0, ACTION_PADDING, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        return view;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Reports hidden for INVISIBLE as well as GONE, although hide() only ever sets GONE.
     */
    public boolean isHide() {
        return getVisibility() != VISIBLE;
    }

    /**
     * 标题栏上的一个操作
     */
    public interface Action {
        void performAction(View view);
    }

    /**
     * 图片按钮
     */
    public static abstract class ImageAction implements Action {
        /**
         * Drawable resource id that createActionView loads into the ImageView it builds.
         */
        private final int mDrawable;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        public int getDrawable() {
            return mDrawable;
        }
    }

    /**
     * 自定义View按钮
     */
    public static abstract class ViewAction implements Action {
        /**
         * The view is added to the bar as it is; since a view can have only one parent, one
         * instance can be added only once.
         */
        private final View mView;

        public ViewAction(View view) {
            mView = view;
        }

        public View getView() {
            return mView;
        }
    }
}
