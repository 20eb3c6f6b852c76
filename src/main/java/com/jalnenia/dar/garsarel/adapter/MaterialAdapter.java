/*
 * Pager adapter that builds one YearMaterialView for each YearMaterial page. Each page view is
 * added to the container at full size and also serves as the page key, which is why
 * isViewFromObject compares by identity. The pager's current page view is recorded so callers can
 * reach it through getPrimaryItem.
 */
package com.jalnenia.dar.garsarel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jalnenia.dar.garsarel.bean.YearMaterial;
import com.jalnenia.dar.garsarel.ui.widget.YearMaterialView;

import java.util.List;

public class MaterialAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Must be non-null, because getCount and instantiateItem read it directly.
     */
    private List<YearMaterial> list;
    private YearMaterialView currentView;

    public MaterialAdapter(Context mContext, List<YearMaterial> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        YearMaterial material = list.get(position);
        YearMaterialView view = new YearMaterialView(mContext);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setYearMaterial(material);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast holds because instantiateItem returns the YearMaterialView itself as the page
        // object.
        currentView = (YearMaterialView) object;
    }

    /**
     * Returns null until setPrimaryItem has been called at least once.
     */
    public YearMaterialView getPrimaryItem() {
        return currentView;
    }
}
