/*
 * The state is a pixel offset over items laid end to end. After a data change, a layout pass
 * measures every item once, turns mOffset into the first and last visible positions, and trims,
 * adds and places children to match. Drags, flings and setSelection only change mOffset and rerun
 * layoutItems. The adapter observer and setAdapter set mDataChanged, so the next onLayout rebuilds
 * the widths. Item widths stay fixed between data changes, and a wrap-content height comes from
 * the first item.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的列表：只为可见的项创建View，移出屏幕的View按类型回收给adapter复用。
 * 支持拖动、惯性滑动、点击项（{@link #setOnItemClickListener}）和选中项（{@link #setSelection}）。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Width of every item, measured once per data change; the content is their sum.
     */
    private int[] mItemWidths;
    /**
     * Sum of mItemWidths. Together with the visible width, it bounds scrolling through
     * getMaxOffset.
     */
    private int mContentWidth;
    /**
     * Content x shown at the left edge (0 to mContentWidth - width).
     */
    private int mOffset;
    /**
     * Adapter position of child 0.
     */
    private int mFirstPosition;
    /**
     * Position to show at the left edge. It is applied at the next data-change layout, or right
     * away by setSelection.
     */
    private int mSelectedPosition = INVALID_POSITION;
    /**
     * Starts true so the first onLayout measures the items. While it is true, scrolling only
     * stores the offset and waits for that layout.
     */
    private boolean mDataChanged = true;
    /**
     * One scrap list per adapter view type, indexed by getItemViewType and grown on demand by
     * scrapFor.
     */
    private List<List<View>> mScrapViews = new ArrayList<>();

    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private final int mTouchSlop;
    /**
     * Touch-down point, shared by the intercept and touch handlers to compare drag distance
     * against mTouchSlop.
     */
    private float mDownX, mDownY;

    /**
     * Any adapter change marks the widths stale and requests a layout; children are rebuilt in
     * onLayout, not here.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling, so the finger takes over at the current
                // offset.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the last move's delta and is positive when the finger moves left,
                // so adding it moves the content toward later items; clamping happens in
                // layoutItems.
                scrollToOffset(mOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward swipe (negative velocityX) must raise the
                // offset. The fling is bounded to 0..getMaxOffset and advanced by computeScroll.
                mScroller.fling(mOffset, 0, (int) -velocityX, 0, 0, getMaxOffset(), 0, 0);
                postInvalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Hit-testing uses only x, since each child is measured to the full item
                    // height. The child index maps to an adapter position through mFirstPosition.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = mFirstPosition + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so that its changes no longer trigger layouts here.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Scrap views were made for the old adapter's types, so they are dropped instead of
        // reused.
        mScrapViews.clear();
        mOffset = 0;
        mSelectedPosition = INVALID_POSITION;
        mDataChanged = true;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // Returns null when nothing is selected or when the selected item is scrolled off screen,
        // since only visible positions have children.
        int index = mSelectedPosition - mFirstPosition;
        return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
    }

    /**
     * 选中一项并滚动到它（尽量靠左显示）
     */
    @Override
    public void setSelection(int position) {
        mSelectedPosition = position;
        // Before the first layout, or while widths are stale, the position is only stored;
        // onLayout scrolls to it once widths exist.
        if (mDataChanged || getWidth() == 0) {
            requestLayout();
            return;
        }
        // A position out of range stays stored as the selection but causes no scroll.
        if (position >= 0 && position < mItemWidths.length) {
            scrollToOffset(itemStart(position));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Wrap content: as high as the first item.
            int itemHeight = 0;
            if (mAdapter != null && mAdapter.getCount() > 0) {
                // The first item is borrowed from the scrap and returned right after measuring, so
                // this pass adds no child.
                View view = obtainView(0);
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
                recycle(0, view);
            }
            itemHeight += getPaddingTop() + getPaddingBottom();
            // AT_MOST caps the item height at the parent's limit, while UNSPECIFIED uses it as is;
            // for example, a 120 px item plus 8 px padding under AT_MOST 100 gives 100.
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, itemHeight) : itemHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A size change or a data change rebuilds every child, because the widths are measured
        // against the current item height.
        if (mDataChanged || changed) {
            removeAllViewsInLayout();
            measureItems();
            mDataChanged = false;
            // A pending selection is applied here by setting the offset directly, and layoutItems
            // then clamps it.
            if (mSelectedPosition >= 0 && mSelectedPosition < mItemWidths.length) {
                mOffset = itemStart(mSelectedPosition);
            }
        }
        layoutItems();
    }

    private int itemHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void measureItems() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        mItemWidths = new int[count];
        mContentWidth = 0;
        for (int i = 0; i < count; i++) {
            // Each position is obtained, measured and recycled in turn, so after this pass the
            // scrap holds views ready for layoutItems.
            View view = obtainView(i);
            measureItem(view);
            mItemWidths[i] = view.getMeasuredWidth();
            mContentWidth += mItemWidths[i];
            recycle(i, view);
        }
    }

    private void measureItem(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A positive layout width is used exactly; WRAP_CONTENT, MATCH_PARENT and missing params
        // all let the item choose its own width.
        int widthSpec = lp != null && lp.width > 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(itemHeight(), MeasureSpec.EXACTLY));
    }

    private int itemStart(int position) {
        // Sums the widths before the position; for example, widths [100, 80, 120] give
        // itemStart(2) = 180.
        int x = 0;
        for (int i = 0; i < position; i++) {
            x += mItemWidths[i];
        }
        return x;
    }

    private int getMaxOffset() {
        // Returns zero when the content fits, so a short list never scrolls.
        return Math.max(0, mContentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private void scrollToOffset(int offset) {
        mOffset = offset;
        // With stale widths the offset is only kept, and the coming layout uses it.
        if (!mDataChanged) {
            layoutItems();
            invalidate();
        }
    }

    /**
     * Keeps the children of the positions still visible, recycles the others and adds the new ones.
     */
    private void layoutItems() {
        int count = mItemWidths == null ? 0 : mItemWidths.length;
        if (count == 0) {
            removeAllViewsInLayout();
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Clamps the offset to 0..getMaxOffset, so callers may pass any value.
        mOffset = Math.max(0, Math.min(getMaxOffset(), mOffset));

        int first = 0;
        int firstStart = 0;
        // Finds the first item whose right edge lies past mOffset; with widths [100, 80, 120] and
        // offset 150, first is 1 and it starts at 100.
        while (first < count - 1 && firstStart + mItemWidths[first] <= mOffset) {
            firstStart += mItemWidths[first];
            first++;
        }
        int last = first;
        int end = firstStart + mItemWidths[first];
        // Adds items until their right edge reaches the visible right edge; continuing the example
        // with a width of 100, end 180 is below 250, so last becomes 2.
        while (last < count - 1 && end < mOffset + width) {
            last++;
            end += mItemWidths[last];
        }

        // Trimming from both ends keeps child i at position mFirstPosition + i, which the click
        // handling and the width lookups rely on.
        while (getChildCount() > 0 && mFirstPosition < first) {
            recycle(mFirstPosition, getChildAt(0));
            removeViewsInLayout(0, 1);
            mFirstPosition++;
        }
        while (getChildCount() > 0 && mFirstPosition + getChildCount() - 1 > last) {
            int index = getChildCount() - 1;
            recycle(mFirstPosition + index, getChildAt(index));
            removeViewsInLayout(index, 1);
        }
        // A jump with no overlap leaves no children, so the run of children restarts at first.
        if (getChildCount() == 0) {
            mFirstPosition = first;
        }
        // New items are inserted at index 0 or appended at the end, which preserves the mapping
        // from child to position.
        while (mFirstPosition > first) {
            mFirstPosition--;
            addItem(mFirstPosition, 0);
        }
        while (mFirstPosition + getChildCount() - 1 < last) {
            addItem(mFirstPosition + getChildCount(), getChildCount());
        }

        // The first child starts left of the padding by the part already scrolled past; in the
        // example, 100 - 150 gives -50 px.
        int childLeft = getPaddingLeft() + firstStart - mOffset;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Widths come from mItemWidths rather than from the child, so the layout matches the
            // offsets computed above.
            child.layout(childLeft, top, childLeft + mItemWidths[mFirstPosition + i], top + child.getMeasuredHeight());
            childLeft += mItemWidths[mFirstPosition + i];
        }
    }

    private void addItem(int position, int index) {
        View view = obtainView(position);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // Without params a child gets wrap width and full height, and the measure below sets
            // both to the recorded width and to itemHeight.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(view, index, lp, true);
        view.measure(MeasureSpec.makeMeasureSpec(mItemWidths[position], MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight(), MeasureSpec.EXACTLY));
    }

    private View obtainView(int position) {
        List<View> scrap = scrapFor(position);
        // The last scrap view of the matching type goes to the adapter as convertView; null means
        // the adapter must create a new one.
        View convertView = scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
        return mAdapter.getView(position, convertView, this);
    }

    private void recycle(int position, View view) {
        scrapFor(position).add(view);
    }

    private List<View> scrapFor(int position) {
        int type = mAdapter.getItemViewType(position);
        // Scrap lists are added up to the type index, since adapter view types are indexes counted
        // from 0.
        while (mScrapViews.size() <= type) {
            mScrapViews.add(new ArrayList<View>());
        }
        return mScrapViews.get(type);
    }

    @Override
    public void computeScroll() {
        // Runs on each frame while a fling is active, feeding its current x into scrollToOffset
        // and requesting the next frame.
        if (mScroller.computeScrollOffset()) {
            scrollToOffset(mScroller.getCurrX());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down event is recorded and passed to the detector here, because a child may
                // receive the rest of the gesture if nothing is intercepted.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mGestureDetector.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // Intercepts only after the drag passes touch slop and is more horizontal than
                // vertical, so taps still reach children and vertical drags stay with the parent.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    // A horizontal drag belongs to this list, not to a scrolling parent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Makes the same claim for gestures that this view handles directly, which never went
        // through interception.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - mDownX) > mTouchSlop) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        }
        // Events that the detector does not consume fall back to the default handling of
        // AdapterView.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
