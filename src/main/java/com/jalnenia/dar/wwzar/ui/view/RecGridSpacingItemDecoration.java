/*
 * Gives per-item spacing for a grid whose first adapter position is a header and whose last is the
 * footer. Data items are renumbered from 0 to find their column, and the gap is split so every
 * column ends up the same width.
 */
package com.jalnenia.dar.wwzar.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * SwipeHeadRecyclerView 网格中Item之间的间距：第一行是头部，最后一行是加载更多，两者不留间距；
 * 数据项从位置1开始按列计算，间距单位为dp
 */
public class RecGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;//列数
    private int spacing;//边距(px)
    private boolean includeEdge;//是否包含边缘

    public RecGridSpacingItemDecoration(Context context, int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        // Converts dp to px by adding 0.5 and truncating: 8 at density 2.75 gives 22.5, which
        // becomes 22.
        this.spacing = (int) (spacing * context.getResources().getDisplayMetrics().density + 0.5f);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION (-1), returned for a view being removed, also lands here.
        if (position <= 0 || position >= state.getItemCount() - 1) {
            //头部、底部
            return;
        }
        int index = position - 1;
        int column = index % spanCount;
        if (includeEdge) {
            // With 3 columns and 30px, left/right are 30/10, 20/20 and 10/30, so every gap and
            // both outer sides are 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (index < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges the same grid gets 0/20, 10/10 and 20/0: gaps stay 30 and the outer
            // sides are 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (index >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
