/*
 * Places children from left to right and wraps to a new row when the next child would not fit the
 * content width. It takes the full given width and the height of all rows stacked together.
 * onMeasure measures every child and groups them into Line objects; onLayout then walks the rows
 * from top to bottom and has each Line place its own children. The lines list and currentLine
 * carry this grouping from measure to layout, so layout depends on a measure pass run before it.
 * Rows are separated by verticalSpacing and children in a row by horizontalSpacing, both fixed dp
 * values converted to pixels.
 */
package com.garsarel.chinatown.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.garsarel.chinatown.util.DensityUtil;

import java.util.ArrayList;

public class FlowLayout extends ViewGroup {


    private ArrayList<Line> lines = new ArrayList<>();//存放所有的line
    private int horizontalSpacing = DensityUtil.dp2px(10.0F);
    private int verticalSpacing = DensityUtil.dp2px(8.0F);
    /**
     * Running width of currentLine during measuring, with a spacing after each child; it is
     * compared with the content width to decide when to wrap.
     */
    private int lineWidth;
    private Line currentLine;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onLayout(boolean b, int left, int top, int right, int bottom) {
        int curL = getPaddingLeft();
        int curT = getPaddingTop();

        for (Line line : lines) {
            //每次排布一行
            line.layoutViews(curL, curT);
            // Each row advances by its tallest child plus verticalSpacing, the same amount
            // onMeasure adds for every line, so the measured height matches the layout.
            curT += line.maxHeight;
            curT += verticalSpacing;
        }
    }

    /**
     * Runs at the start of each measure pass so that repeated passes do not keep adding lines.
     */
    private void resetLines() {
        lines.clear();
        currentLine = new Line();
        lineWidth = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        resetLines();

        //计算控件的宽高
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        //获取宽高的测量模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        Log.i("FlowLayoutTag", "heightMode=" + heightMode);
        //进行测量
        int cCount = getChildCount();//获取到孩子的个数

        if (currentLine == null) {
            currentLine = new Line();
        }

        //对每个孩子进行测量
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            //设置孩子测量模式 为wrap_content
            int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            // Each child's height is limited to 2000px at most, whatever the height spec from the
            // parent.
            int childHeightSpec = MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST);
            //指定子view的大小
            child.measure(childWidthSpec, childHeightSpec);

            //获取到自己的宽高
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            //获取已使用行的宽度
            lineWidth += cWidth;

            // Example with content width 300 and spacing 10: children of 120 give 120 (added, then
            // 130), then 250 (added, then 260), then 380, which is not under 300, so the third
            // child wraps and starts the next row.
            if (lineWidth < width) { // 如果可用的宽度可以容纳新的控件
                //还可以继续添加
                currentLine.addView(child);
                // 加空格
                lineWidth += horizontalSpacing;
            } else {
                //另起一行, 先将当前line添加到lines集合中
                if (currentLine.getViewCount() == 0) {//如果该行一添加控件时宽度就不满足了, 就只能存放当前view了
                    //也是将当前的view添加进该行, 否则咩有一个空间存放该view了
                    currentLine.addView(child);
                    // A child that does not fit on an empty row still gets that row for itself,
                    // and the row is closed at once.
                    lineWidth += cWidth + horizontalSpacing;
                    //另起新的一行
                    if (!startNewLine()) break;
                } else {
                    //当前行空间不足以容纳当前的view
                    //另起新的一行
                    if (!startNewLine()) break;

                    // The child that did not fit opens the new row, and lineWidth restarts from
                    // its width plus spacing.
                    currentLine.addView(child);
                    lineWidth += cWidth + horizontalSpacing;
                }
            }
        }

        // After a break at the line cap, currentLine is already in lines; the contains check keeps
        // it from being added twice.
        if (currentLine != null && !lines.contains(currentLine)) {
            if (currentLine.getViewCount() > 0) { // 只有控件数量大于0, 再添加它

                currentLine.usedWidth -= horizontalSpacing; // 减去最后一个控件后面多余的空格

                lines.add(currentLine);
            }
        }

        //需要传递给父view一个最终要的宽高  使用lines集合重新计算自己的宽高
        //    4.1 宽度=内容宽度（包含横向的控件间距）
        //    4.2 高度=内容高度（包含竖向的控件的间距）

        //重新测量高度
        int cwidthSpecMode = MeasureSpec.EXACTLY;
        int cHeightSpecMode = MeasureSpec.EXACTLY;

        //获取实际的宽度,高度
        int ccWidth = getPaddingLeft() + width + getPaddingRight();//宽度不需要重新计算
        int cHeight = getPaddingTop() + getPaddingBottom();

        //内容高度
        for (int j = 0; j < lines.size(); j++) {
            Line line = lines.get(j);
            // Every line adds verticalSpacing, matching the gap layoutViews puts above each row's
            // children.
            cHeight += line.maxHeight;
            cHeight += verticalSpacing;
        }

        //MeasureSpec EXACTLY 精確  AT_MOST： 上限
        super.onMeasure(MeasureSpec.makeMeasureSpec(ccWidth, cwidthSpecMode), MeasureSpec.makeMeasureSpec(cHeight, cHeightSpecMode));
    }

    /**
     * 另起一行
     *
     * @return false 表示另起一行失败, 不需要在添加控件了
     */
    private boolean startNewLine() {
        // addView adds a spacing after each child, so closing a row removes the last one.
        currentLine.usedWidth -= horizontalSpacing; // 减去最后一个控件后面多余的空格

        lines.add(currentLine);

        // At 100 lines this returns false and measuring stops; the remaining children belong to no
        // line, so onLayout never places them.
        if (lines.size() < 100) { // 限制行数
            currentLine = new Line();
            lineWidth = 0;
            return true;
        }

        return false;
    }


    /**
     * 描述一行的类
     */
    class Line {
        /**
         * Sum of the children's widths plus one spacing after each; the last spacing is removed
         * when the row is closed.
         */
        private int usedWidth;
        private int maxHeight;

        private ArrayList<View> children = new ArrayList<>();

        //添加一个一行中控件
        public void addView(View view) {
            //将该view对象添加到该行中
            children.add(view);
            //更新usedWidth
            usedWidth += view.getMeasuredWidth();
            usedWidth += horizontalSpacing;
            //更新最大的高度
            if (maxHeight < view.getMeasuredHeight()) {
                maxHeight = view.getMeasuredHeight();
            }
        }

        /***
         * 某一行中控件的个数
         */
        public int getViewCount() {
            return children.size();
        }

        /**
         * An inner class, so the measured width, padding and spacings it uses are those of the
         * enclosing FlowLayout.
         */
        public void layoutViews(int currentL, int currentT) {
            // 计算剩余宽度
            int remainingWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) - usedWidth;

            // Rows with more than one child can only be built while the running width stays below
            // the content width, so they always come here.
            if (remainingWidth > 0) {
                // 计算平均宽度
                int averageWidth = remainingWidth / getViewCount();
                for (int i = 0; i < children.size(); i++) {
                    View child = children.get(i);

                    int childWidth = child.getMeasuredWidth();
                    int height = child.getMeasuredHeight();

                    int cHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
                    int cWidthSpec = View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY);
                    // Measures the child again with EXACTLY specs at its current size, so its size
                    // stays the same for layout.
                    child.measure(cWidthSpec, cHeightSpec);

                    // Centres the child vertically in its row: with maxHeight 40 and a height of
                    // 30 the offset is 5.
                    int averageHeight = (maxHeight - height) / 2;

                    child.layout(currentL, currentT + averageHeight + verticalSpacing, currentL + childWidth, currentT + averageHeight + height + verticalSpacing);
                    //摆放下一个控件, 左边的l等于上一个控件的右侧
                    currentL += childWidth + horizontalSpacing;
                }
            } else {
                // Only a row made for a single too-wide child has no remaining width, so index 0
                // is its only child, and its width is cut to the content width.
                View child = children.get(0);
                int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                int cWidth = child.getMeasuredWidth();
                if (cWidth > width)
                    cWidth = width;
                int height = child.getMeasuredHeight();
                int cHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
                int cWidthSpec = View.MeasureSpec.makeMeasureSpec(cWidth, View.MeasureSpec.EXACTLY);
                child.measure(cWidthSpec, cHeightSpec);
                //摆放控件
                child.layout(currentL, currentT + verticalSpacing, currentL + cWidth, currentT + height + verticalSpacing);
            }
        }
    }
}
