/*
 * Base adapter whose final getView passes position, recycled view and parent straight to
 * getCoverFlowItem, so subclasses can supply items only through that method.
 */
package com.jalnenia.dar.garsarel.ui.widget.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * {@link FancyCoverFlow} 的适配器：子类在 {@link #getCoverFlowItem} 中提供每一项的View，
 * convertView 是可复用的旧View（可能为null）。
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getCoverFlowItem(position, convertView, parent);
    }

    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
