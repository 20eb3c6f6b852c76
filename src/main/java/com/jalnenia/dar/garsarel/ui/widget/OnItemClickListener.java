/*
 * Generic single-method callback that passes the clicked item of type T.
 */
package com.jalnenia.dar.garsarel.ui.widget;

public interface OnItemClickListener<T> {
    void onItemClick(T t);
}
