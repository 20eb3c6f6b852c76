// Replacement for zhy base-rvadapter (com.zhy:base-rvadapter 3.0.x), which no registry serves:
// written from this app's callers, with only the members they use.
package com.zhy.adapter.recyclerview.base;

/**
 * One kind of item: its layout, which items it shows, and how it fills an item view.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
