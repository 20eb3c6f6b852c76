// Replacement for zhy base-adapter (com.zhy:base-adapter 3.0.x), which no registry serves:
// written from this app's callers, with only the members they use.
package com.zhy.adapter.abslistview.base;

import com.zhy.adapter.abslistview.ViewHolder;

/**
 * One kind of row: its layout, which items it shows, and how it fills a row.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
