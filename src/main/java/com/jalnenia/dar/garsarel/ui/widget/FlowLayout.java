/*
 * onMeasure sorts the children into Line rows and stores them in lineList, and onLayout then
 * positions each row from those stored lines. Layout therefore relies on the rows built by the
 * most recent measure pass. Each Line keeps its children, its tallest child height and its total
 * width including spacing, which the height sum and the leftover-space check read. Spacing is
 * fixed at 10dp horizontally and 8dp vertically in every constructor.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.jalnenia.dar.garsarel.utils.DensityUtil;

import java.util.ArrayList;

/**
 * Places children left to right and wraps to a new row when the running width reaches the
 * available width. Rows stop at MAX_LINE, and children past that limit are never laid out. The
 * width always fills the spec size. The height is the sum of row heights plus one vertical spacing
 * per row, plus the top and bottom padding.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Rebuilt from scratch by restoreLine on every measure pass.
     */
    private ArrayList<Line> lineList = new ArrayList<>();
    private int mHorizontalSpacing; // 水平space
    private int mVerticalSpacing; // 垂直space
    /**
     * Running width of the row being filled, counting children plus the spacing after each; reset
     * when a new row starts.
     */
    private int mUsedWidth;
    private Line mLine;
    /**
     * Once lineList holds this many rows, newLine stops the measure loop and later children get no
     * row.
     */
    private static final int MAX_LINE = 100;

    @SuppressWarnings("all")
    class Line {
        private ArrayList<View> childList = new ArrayList<View>();
        private int mMaxHeight; // 行最高
        private int mTotalWidth; // 行子view总宽

        public void addView(View childView) {
            childList.add(childView);
            // Each child adds its width plus one horizontal spacing, and the trailing spacing is
            // removed when the row is closed: children of 100 and 80 px with 10 px spacing end at
            // 190.
            mTotalWidth += childView.getMeasuredWidth() + mHorizontalSpacing;
            if (mMaxHeight < childView.getMeasuredHeight()) {
                mMaxHeight = childView.getMeasuredHeight();
            }
        }

        public int getChildCount() {
            return childList.size();
        }

        /**
         * 当前行layout
         *
         * @param left 起始left
         * @param top  起始top
         */
        public void layoutView(int left, int top) {
            // Leftover width after the row's children and gaps. When positive, children are placed
            // left to right with one spacing between them and centered vertically in the row: a 30
            // px child in a 40 px row is offset 5 px.
            int space = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mTotalWidth;
            if (space > 0) {
                int perW = space / getChildCount();
                for (int i = 0; i < childList.size(); i++) {
                    View view = childList.get(i);
                    int measuredWidth = view.getMeasuredWidth();
                    int measuredHeight = view.getMeasuredHeight();
                    // Re-measuring with EXACTLY at the already measured size pins the child to
                    // that size before layout.
                    view.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));

                    int topSpace = (mMaxHeight - measuredHeight) / 2;
                    int childLeft = left;
                    // Every child sits one vertical spacing below its row's top, which matches the
                    // one spacing per row that onMeasure adds to the height.
                    int childTop = top + topSpace + mVerticalSpacing;
                    int childRight = left + measuredWidth;
                    int childBottom = top + measuredHeight + topSpace + mVerticalSpacing;
                    view.layout(childLeft, childTop, childRight, childBottom);

                    left = childRight + mHorizontalSpacing;
                }
            } else {
                // With no leftover width, only the row's first child is laid out, with its width
                // clipped to the available content width; a lone child wider than the row lands
                // here.
                View view = childList.get(0);
                int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                int measuredWidth = view.getMeasuredWidth();
                if (measuredWidth > w) {
                    measuredWidth = w; // exceed screen.
                }
                int measuredHeight = view.getMeasuredHeight();
                view.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));

                int childLeft = left;
                int childTop = top + mVerticalSpacing;
                int childRight = left + measuredWidth;
                int childBottom = top + measuredHeight + mVerticalSpacing;
                view.layout(childLeft, childTop, childRight, childBottom);
            }
        }
    }

    public FlowLayout(Context context) {
        super(context);
        mHorizontalSpacing = DensityUtil.dip2px(10);
        mVerticalSpacing = DensityUtil.dip2px(8);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHorizontalSpacing = DensityUtil.dip2px(10);
        mVerticalSpacing = DensityUtil.dip2px(8);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHorizontalSpacing = DensityUtil.dip2px(10);
        mVerticalSpacing = DensityUtil.dip2px(8);
    }

    //布局
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int curL = getPaddingLeft(); // 最初左
        int curT = getPaddingTop(); // 最初上
        for (int i = 0; i < lineList.size(); i++) {
            Line line = lineList.get(i);
            line.layoutView(curL, curT);
            // Rows advance by their tallest child plus one vertical spacing, the same amount
            // onMeasure sums.
            curT += line.mMaxHeight + mVerticalSpacing;
        }
    }

    /**
     * Clearing the rows here keeps repeated measure passes from appending onto the previous
     * result.
     */
    private void restoreLine() {
        lineList.clear();
        mLine = new Line();
        mUsedWidth = 0;
    }

    //测量
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        restoreLine(); // 重置
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        Log.i("devlog", "heightMode=" + heightMode);
        int widthSize = sizeWidth - paddingLeft - paddingRight; // 可用宽
        int heightSize = sizeHeight - paddingTop - paddingBottom; // 可用高
        int width = 0;//自己的宽度
        int height = 0;//自己的高度

        int childCount = getChildCount();
        if (mLine == null) {
            mLine = new Line();
        }

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            //预设置子view的大小，让其以wrap_content的模式测量子View,注意：这里使用AT_MOST不是EXACTLY
            view.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST));
            int measuredWidth = view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();
            //如果当前的宽度小于可用的宽度
            mUsedWidth += measuredWidth;
            // A child joins the current row while the running width, including that child, stays
            // under the available width. Example with 300 px available and 10 px spacing: widths
            // 120 and 120 fill the row to 260, then an 80 px child makes 340, so a new row starts,
            // holds that child and reaches 90.
            if (mUsedWidth < widthSize) {
                mLine.addView(view);
                mUsedWidth += mHorizontalSpacing;
            } else {
                /**
                 * 如果当前view的宽度已经大于最大宽度
                 * 1 如果当前的行没有子view，直接添加当前view
                 * 2 如果当前行里面已经有子view了，新建一行
                 */
                if (mLine.getChildCount() == 0) {
                    // A child too wide for an empty row takes the row alone, and the row is closed
                    // right away so the next child starts fresh.
                    mLine.addView(view);
                    mUsedWidth += measuredWidth + mHorizontalSpacing;
                    boolean isSucceed = newLine();
                    if (!isSucceed) break;
                } else {
                    // When the row limit is hit, this child is not added and the loop stops.
                    boolean isSucceed = newLine();
                    if (!isSucceed) break;
                    mLine.addView(view);
                    mUsedWidth += measuredWidth + mHorizontalSpacing;
                }
            }
        }

        // The final open row is added only if it has children and was not already stored; after
        // the loop breaks at MAX_LINE, mLine is already in lineList and would otherwise appear
        // twice.
        if (mLine != null
                && !lineList.contains(mLine)
                && mLine.getChildCount() > 0) {
            mLine.mTotalWidth = mLine.mTotalWidth - mHorizontalSpacing;
            lineList.add(mLine);
        }

        // Width always equals the spec size whatever the mode. Height is the padding plus, for
        // each row, its tallest child and one vertical spacing.
        width = widthSize + paddingLeft + paddingRight;
        height = paddingTop + paddingBottom;

        for (int i = 0; i < lineList.size(); i++) {
            height += lineList.get(i).mMaxHeight + mVerticalSpacing;
        }

        //根据子view的测量结果来设置自己的宽度和高度。
        int finalW = MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.EXACTLY);
        int finalH = MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY);
        //子view的宽和高
        super.onMeasure(finalW, finalH);
    }

    /**
     * 新建一行
     *
     * @return false 已到最大限制行数. true
     */
    private boolean newLine() {
        // Closes the row by dropping its trailing spacing and storing it. A fresh row is started
        // only while fewer than MAX_LINE rows exist; otherwise false tells onMeasure to stop.
        mLine.mTotalWidth -= mHorizontalSpacing;
        lineList.add(mLine);
        if (lineList.size() < MAX_LINE) {
            mLine = new Line();
            mUsedWidth = 0;
            return true;
        } else {
            return false;
        }
    }
}
