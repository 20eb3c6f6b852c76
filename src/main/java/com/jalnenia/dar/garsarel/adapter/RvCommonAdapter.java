/*
 * Base for RecyclerView adapters in which every item uses the same layout. One delegate matches
 * every position, returns the layout id and hands binding to the subclass's convert. It also lets
 * callers replace the data, append to it and read an item by position.
 */
package com.jalnenia.dar.garsarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class RvCommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected int mLayoutId;

    public RvCommonAdapter(Context context, final int layoutId) {
        this(context, layoutId, new ArrayList<T>());
    }


    public RvCommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;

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
                RvCommonAdapter.this.convert(holder, t, position);
            }
        });
    }


    protected abstract void convert(ViewHolder holder, T t, int position);

    /**
     * Takes the given list by reference, so later addData calls append to this same list object.
     */
    public void update(List<T> datas) {
        mDatas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Creates an empty list when none is set, then appends and refreshes the whole set. datas must
     * be non-null or addAll throws.
     */
    public void addData(List<T> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.addAll(datas);
        this.notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public T getItem(int position) {
        return mDatas.get(position);
    }
}
