/*
 * Base for ListView adapters in which every row uses the same layout. It registers one item
 * delegate that accepts every item and returns the given layout id, and hands binding to the
 * subclass's convert, so subclasses only fill in a ViewHolder.
 */
package com.jalnenia.dar.garsarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

public abstract class LvCommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected int mLayoutId;

    public LvCommonAdapter(Context context, final int layoutId) {
        this(context, layoutId, new ArrayList<T>());
    }

    public LvCommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;

        // isForViewType returns true for every item, so this delegate matches every position.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                LvCommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    /**
     * Replaces the list reference instead of copying it, so later changes to the passed list
     * appear after the next notify.
     */
    public void update(List<T> datas) {
        this.mDatas = datas;
        this.notifyDataSetChanged();
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
