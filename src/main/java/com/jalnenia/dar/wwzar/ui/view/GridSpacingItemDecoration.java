/*
 * Computes per-item offsets that give a grid even gaps between columns, with the outer edges
 * optionally included, plus a top gap on the first row.
 */
package com.jalnenia.dar.wwzar.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * GridLayoutManager中Item之间的间距
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;//列数
    private int spacing;//边距
    private boolean includeEdge;//是否包含边缘

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * 根据Item所在的列计算每个Item的偏移量outRect，第一行额外设置顶部间距
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取View的position,实际上就是使我们每个Item的，0,1,2,3,4,5,6...+N
        int position = parent.getChildAdapterPosition(view);
        //获取列数
        int column = position % spanCount;
        // With spanCount 2 and spacing 15, using integer division, column 0 gets left 15 and right
        // 7, and column 1 gets left 8 and right 15; the edges are 15 and the middle gap is 7 + 8 =
        // 15.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
        } else {
            //列数*间隔/spanCount
            outRect.left = column * spacing / spanCount;
            // In the same example without edges, column 0 gets left 0 and right 8, and column 1
            // gets left 7 and right 0, which leaves only the middle gap of 15.
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                //top的间隙
                outRect.top = spacing;
            }
        }
    }

}
