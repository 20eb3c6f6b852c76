/*
 * An empty FrameLayout that only stores an OnStateChangedListener for subclasses to call; it never
 * invokes the listener itself, so a subclass decides when each callback fires.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BaseBottomSheetBehavior extends FrameLayout
{
    /**
     * Protected so subclasses can call it directly; it is null until setOnStateChangedListener is
     * called, so callers must check it first.
     */
    protected OnStateChangedListener mOnStateChangedListener;

    public BaseBottomSheetBehavior(@NonNull Context context)
    {
        this(context, null);
    }

    public BaseBottomSheetBehavior(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public BaseBottomSheetBehavior(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener)
    {
        mOnStateChangedListener = onStateChangedListener;
    }

    /**
     * Callbacks a subclass sends as its sheet collapses, expands, slides by an offset or hides.
     */
    public interface OnStateChangedListener
    {
        void onCollapsed(View bottomSheet);

        void onExpanded(View bottomSheet);

        void onSlide(View bottomSheet, float slideOffset);

        void onHide(View bottomSheet);
    }
}
