/*
 * Feeds Spot items into a FancyCoverFlow carousel where each cell shows a cover image and a name.
 * update swaps in a new list and redraws, and getCount treats a missing list as empty.
 * getCoverFlowItem builds a fixed-size cell or recycles one, using a ViewHolder kept in the view's
 * tag.
 */
package com.jalnenia.dar.garsarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.jalnenia.dar.garsarel.ui.widget.fancycoverflow.FancyCoverFlow;
import com.jalnenia.dar.garsarel.ui.widget.fancycoverflow.FancyCoverFlowAdapter;
import com.jalnenia.dar.garsarel.utils.DensityUtil;

import java.util.List;

public class FancyCoverFlowSampleAdapter extends FancyCoverFlowAdapter {
    /**
     * Null until update is called; getCount then reports 0.
     */
    private List<Spot> list = null;
    private final Context mContext;
    private LayoutInflater mInflater;

    public FancyCoverFlowSampleAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void update(List<Spot> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Spot getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot, not a particular Spot, when
        // the list changes.
        return i;
    }

    @Override
    public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (reuseableView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the size set on the layout's own root is not applied;
            // the next line sets the cell to 130 by 90 dp, converted to pixels, instead.
            reuseableView = mInflater.inflate(R.layout.sport_list_item, null);

            reuseableView.setLayoutParams(new FancyCoverFlow.LayoutParams(DensityUtil.dip2px(130), DensityUtil.dip2px(90)));
            viewHolder.image = (ImageView) reuseableView.findViewById(R.id.spot_list_item_image);
            viewHolder.name = (TextView) reuseableView.findViewById(R.id.spot_list_item_name);

            // The holder is stored in the tag so a recycled view skips inflation and findViewById
            // on later calls.
            reuseableView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) reuseableView.getTag();
        }

        // Every call rebinds the image and the name, whether the view is new or recycled.
        Spot spot = getItem(i);
        GlideUtils.loadImage(mContext, spot.getSmall_cover(), R.mipmap.img_default_16_9, viewHolder.image);
        viewHolder.name.setText(spot.getName());
        return reuseableView;
    }

    final class ViewHolder {
        ImageView image;
        TextView name;
    }
}
