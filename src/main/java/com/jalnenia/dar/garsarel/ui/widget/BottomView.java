/*
 * A RelativeLayout base that slides itself up into view and back down by animating its bottom
 * padding between minus the subclass-given height and zero. show() and hide() each build their
 * ValueAnimator on first use and reuse it after, and the isShow flag makes repeated calls to
 * either one do nothing. The view is GONE at rest and becomes VISIBLE only while shown or hiding.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BottomView extends RelativeLayout
{
    private static final String TAG = "BottomView";
    private static final long ANIMATION_TIME = 200;
    /**
     * Read once, when the instance is created, from the subclass's getViewHeight; later changes to
     * that value are not picked up by the animators.
     */
    private int height = getViewHeight();
    private boolean isShow;
    private ValueAnimator showAnim;
    private ValueAnimator hideAnim;

    public BottomView(Context context)
    {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // A bottom padding of minus height pushes the content down out of the bounds, which is the
        // starting point of the show animation.
        setPadding(0, getPaddingTop(), 0, -height);
        setVisibility(GONE);
    }

    public boolean isShow()
    {
        return isShow;
    }

    public void show()
    {
        if (isShow)
        {
            return;
        }
        if (showAnim == null)
        {
            // Goes from -height to 0, so the content rises until the bottom padding is zero.
            showAnim = ValueAnimator.ofInt(-height, 0);
            showAnim.setDuration(ANIMATION_TIME);
            showAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    int v = (int) animation.getAnimatedValue();
                    setPadding(0, getPaddingTop(), 0, v);
                }
            });
        }
        // Cancelling the hide animation also fires its end listener, which sets GONE, so this has
        // to come before the setVisibility(VISIBLE) below or the view would end up hidden.
        if (hideAnim != null)
        {
            hideAnim.cancel();
        }
        setVisibility(VISIBLE);
        showAnim.start();
        isShow = true;
    }

    public void hide()
    {
        if (!isShow)
        {
            return;
        }
        if (hideAnim == null)
        {
            // The reverse of the show animation, from 0 down to -height.
            hideAnim = ValueAnimator.ofInt(0, -height);
            hideAnim.setDuration(ANIMATION_TIME);
            hideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    int v = (int) animation.getAnimatedValue();
                    setPadding(0, getPaddingTop(), 0, v);
                }
            });
            hideAnim.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {

                }

                // The view is made GONE only after the content has slid fully out, so the slide
                // stays visible while it runs.
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {

                }

                @Override
                public void onAnimationRepeat(Animator animation)
                {

                }
            });
        }
        hideAnim.start();
        // The flag flips right away rather than when the animation ends, so a show() during the
        // slide is not ignored.
        isShow = false;
    }

    protected abstract int getViewHeight();
}
