/*
 * Lays out a row whose first child fills the width and whose later children sit past its right
 * edge, then reveals those later children by scrolling the group itself left. onMeasure sums the
 * later children's widths into mMenuWidth, which bounds every drag and snap. onInterceptTouchEvent
 * claims a gesture once horizontal travel passes the touch slop and exceeds vertical travel. After
 * that, onTouchEvent scrolls by each finger delta and, on release, hands a target to the Scroller,
 * which computeScroll steps frame by frame until it finishes.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单：第一个子View是内容，铺满宽度；其余子View是菜单，依次排在内容右边。
 * 向左滑动露出菜单，松手时滑过菜单宽度一半就展开，否则收起。
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Snap animation length in milliseconds, passed to Scroller.startScroll when opening and when
     * closing.
     */
    private static final int SNAP_DURATION = 200;

    /**
     * Pixels a finger must travel before a move counts as a drag, taken from the platform's scaled
     * touch slop.
     */
    private final int mTouchSlop;
    private final Scroller mScroller;
    /**
     * Sum of the measured widths of the visible children after the first; scrollX is kept between
     * 0 (closed) and this value (fully open).
     */
    private int mMenuWidth;
    /**
     * mDownX and mDownY hold the gesture start for the slop tests; mLastX is the previous event's
     * x, used for incremental scroll deltas.
     */
    private float mDownX, mDownY, mLastX;
    /**
     * Set once the current gesture is a horizontal drag; both touch handlers read and write it.
     */
    private boolean mDragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Child 0 is forced to exactly the row width, while the others follow their own layout
            // width, so an 80px menu stays 80px.
            int childWidthSpec = i == 0
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width);
            measureItem(child, childWidthSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
            // Only children after the first add to the menu width: two 80px menus give mMenuWidth
            // 160, and dragging stops at scrollX 160.
            if (i > 0) {
                mMenuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        // Menus take the full row height.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Re-measures only when the heights differ and keeps the width from the first pass, so
            // a menu shorter than the content is stretched to the row height.
            if (child.getVisibility() != GONE && child.getMeasuredHeight() != getMeasuredHeight()) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    private void measureItem(View child, int widthSpec, int parentHeightSpec) {
        int heightSpec = getChildMeasureSpec(parentHeightSpec, 0, child.getLayoutParams().height);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed edge to edge from x=0, ignoring padding; menus land beyond the right
        // bound and show only through scrollX.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture stops any running snap, so the finger takes over from the current
                // scroll position.
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // Horizontal travel must exceed both the slop and the vertical travel; dx 20 with
                // dy 30 stays with the parent for vertical scrolling.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    mLastX = ev.getX();
                    // Keeps ancestors such as a scrolling list from taking the rest of the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning true routes later events to onTouchEvent with mDragging already
                    // set.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content while the menu is open closes the menu instead of clicking.
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    // With width 400 and scrollX 160 the content spans x below 240; a release
                    // there snaps closed, and the child receives a cancel instead of a click.
                    smoothClose();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the down; records the start point so the slop
                // test can run here.
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // The delta is previous x minus current x, so a 10px leftward move raises
                    // scrollX by 10; the result is clamped to 0..mMenuWidth.
                    int scrollX = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(mMenuWidth, scrollX)), 0);
                }
                // Updated even before dragging starts, so the first drag frame scrolls only by the
                // movement since the last event.
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Half-way rule: with mMenuWidth 160, a release at scrollX 81 opens and one at 80
                // closes.
                if (getScrollX() > mMenuWidth / 2) {
                    smoothOpen();
                } else {
                    smoothClose();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Runs on each redraw; while the scroller is active it applies the next x and requests
        // another frame, stopping once the scroll completes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    private void smoothOpen() {
        // The distance is the remaining gap, so starting at 100 of 160 the animation covers 60px.
        mScroller.startScroll(getScrollX(), 0, mMenuWidth - getScrollX(), 0, SNAP_DURATION);
        invalidate();
    }

    private void smoothClose() {
        mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, SNAP_DURATION);
        // invalidate starts the draw cycle that calls computeScroll.
        invalidate();
    }

    /**
     * 立即收起菜单（无动画），用于复用的列表项
     */
    public void quickClose() {
        // Aborting first keeps a running snap from moving the view again after the jump to 0.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        scrollTo(0, 0);
    }
}
