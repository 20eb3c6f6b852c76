/*
 * Shows a text clipped to maxLines lines, with an expand bar and a fade shadow below it, and
 * animates the text height between the clipped size and the full size when the bar (or, if
 * enabled, the text) is tapped. The constructor reads style values from XML. The child views come
 * from inflating a layout in onFinishInflate or in the first setText, and applyStyle then pushes
 * the style values onto them. setText sets relayout so that the next onMeasure clips the height
 * and decides whether the bar and shadow are needed; toggleExpand flips expanded and runs both the
 * height animation and the icon rotation.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.utils.LogUtils;

/**
 * 展开收缩文本
 */
public class MoreLineTextView extends LinearLayout implements View.OnClickListener {

    /**
     * The line limit while collapsed; it is 5 when the attribute is absent.
     */
    private int maxLines;
    private TextView contentView;
    private LinearLayout expandLayout;
    private TextView expandText;
    private ImageView expandIcon;
    private boolean expanded; // 展开状态
    private Drawable expandDrawable;
    private int animationDuration;
    private int textColor;
    private float textSize;
    private boolean expandable; // 点击正文可否展开
    private View expandShadow;
    /**
     * Set by setText and cleared by the next onMeasure that runs while the view is not GONE, so
     * clipping happens once for each new text.
     */
    private boolean relayout; // 重新加载文本

    public MoreLineTextView(Context context) {
        this(context, null);
    }

    public MoreLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public MoreLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        // In the layout editor a plain TextView is added and no attributes are read, so the style
        // fields keep their Java defaults.
        if (isInEditMode()) {
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            addView(textView);
        } else {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.MoreTextStyle);
            // Indices follow the attribute order of R.styleable.MoreTextStyle.
            textColor = typedArray.getColor(4,
                    ContextCompat.getColor(getContext(), R.color.base_color_text));
            // The default is 14sp converted to pixels, e.g. 42 px at a scaled density of 3.
            textSize = typedArray.getDimension(5,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0F,
                            getResources().getDisplayMetrics()));
            maxLines = typedArray.getInt(3, 5);
            expandDrawable = typedArray.getDrawable(2);
            animationDuration = typedArray.getInt(1,
                    350);
            expandable = typedArray.getBoolean(0, false);
            // Falls back to the bundled expand icon when the attribute supplies none.
            if (null == expandDrawable) {
                expandDrawable = ContextCompat.getDrawable(getContext(),
                        R.mipmap.icon_expand);
            }
            typedArray.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after this runs. onFinishInflate is called only when the view
        // is inflated from XML, so an instance built in code inflates them on its first setText.
        initViews();
    }

    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root appends the layout's views, so a second call would
        // add a second copy; setText calls this only while contentView is still null.
        View rootView = inflater.inflate(R.layout.more_expand_shrink, this);

        contentView = rootView.findViewById(R.id.tv_content);
        expandLayout = rootView.findViewById(R.id.ll_expand);
        expandText = rootView.findViewById(R.id.tv_expand);
        expandIcon = rootView.findViewById(R.id.iv_expand);
        expandShadow = rootView.findViewById(R.id.expand_shadow);
        // The text itself toggles only when the expandable attribute is true; the bar always
        // toggles, through applyStyle.
        if (expandable) {
            contentView.setOnClickListener(this);
        }
        applyStyle();
    }

    protected void applyStyle() {
        contentView.setTextColor(textColor);
        // The size is set on the paint in pixels, so the dimension read in loadAttributes is
        // applied with no unit conversion.
        contentView.getPaint().setTextSize(textSize);
        expandIcon.setImageDrawable(expandDrawable);
        expandLayout.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measure runs first so the TextView has laid out its lines and getLineCount
        // matches the current text and width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtils.d("MoreLineTextView", "onMeasure() mRelayout = " + relayout);
        if (relayout && getVisibility() != View.GONE) {
            relayout = false;

            // Clips to the smaller of the line count and maxLines: 8 lines of 40 px with maxLines
            // 5 gives 200 px, while 3 lines gives 120 px.
            contentView.setHeight(contentView.getLineHeight() * ((maxLines > contentView
                    .getLineCount()) ? contentView.getLineCount() : maxLines));
            // Posting delays these visibility changes until after the current measure pass instead
            // of making them during it.
            expandLayout.post(new Runnable() {
                @Override
                public void run() {
                    expandLayout.setVisibility(contentView.getLineCount() > maxLines ? VISIBLE :
                            GONE);
                }
            });
            expandShadow.post(new Runnable() {
                @Override
                public void run() {
                    expandShadow.setVisibility(contentView.getLineCount() > maxLines ? VISIBLE :
                            GONE);
                }
            });

        }
    }

    public void setText(final String text) {
        LogUtils.d("MoreLineTextView", text);
        if (contentView == null) {
            initViews();
        }
        // Marks the new text to be clipped on the next onMeasure.
        relayout = true;
        contentView.setText(text);
        // A view that was expanded is toggled back so the new text starts collapsed.
        if (expanded) {
            toggleExpand();
        }
        // Empty or null text hides the whole view; onMeasure skips clipping while the view is
        // GONE, so relayout stays true until it is shown again.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        toggleExpand();
    }

    private void toggleExpand() {
        // Text that fits within maxLines never toggles, so expanded stays false.
        if (contentView.getLineCount() > maxLines) {
            expanded = !expanded;
            contentView.clearAnimation();
            // The start is the current height, which can be a point partway through an earlier
            // animation that clearAnimation just stopped.
            final int startHeight = contentView.getHeight(), deltaValue;
            if (expanded) {
                // Expanding targets the full height: 8 lines of 40 px starting from 200 px gives a
                // delta of 320 - 200 = 120.
                deltaValue = contentView.getLineHeight() * contentView.getLineCount() - startHeight;
                RotateAnimation animation = new RotateAnimation(0f, 180f, RotateAnimation
                        .RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(animationDuration);
                // fillAfter keeps the icon at its end angle once the rotation finishes.
                animation.setFillAfter(true);
                expandIcon.startAnimation(animation);
                expandText.setText(getContext().getString(R.string.collapse));
            } else {
                // Collapsing targets maxLines lines: starting from 320 px with maxLines 5 gives a
                // delta of 200 - 320 = -120.
                deltaValue = contentView.getLineHeight() * maxLines - startHeight;
                RotateAnimation animation = new RotateAnimation(180f, 0f, RotateAnimation
                        .RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(animationDuration);
                animation.setFillAfter(true);
                expandIcon.startAnimation(animation);
                expandText.setText(getContext().getString(R.string.expand));
                // 收起时立即显示渐变遮罩
                expandShadow.setVisibility(VISIBLE);
            }
            LogUtils.d("MoreLineTextView", "startValue = " + startHeight);
            LogUtils.d("MoreLineTextView", "deltaValue = " + deltaValue);
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // Each frame sets the height by interpolatedTime between start and target,
                    // e.g. at 0.5 it is 200 + 120 × 0.5 = 260 px.
                    contentView.setHeight((int) (startHeight + deltaValue * interpolatedTime));
                }
            };
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // 展开的动画结束后将渐变遮罩隐藏起来
                    if (expanded) {
                        expandShadow.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animation.setDuration(animationDuration);
            contentView.startAnimation(animation);
        }
    }

}
