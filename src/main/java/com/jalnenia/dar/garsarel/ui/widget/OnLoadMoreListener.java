/*
 * Callback for loading more content, receiving the view that asked.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.view.View;

/**
 * Description - 加载更多
 */

public interface OnLoadMoreListener {
    void onLoadMore(View view);
}
