/*
 * Lists recommended project items and opens a details page for the one tapped. getItemCount sets
 * the noData flag that onBindViewHolder reads, so binding relies on the count having been queried
 * first, which RecyclerView does before it binds. Holders start hidden and are made visible only
 * when bound with data. Each row takes its data from the list entry one below its own position,
 * and a tap passes that item to ProjectDetailsActivity.
 */
package com.jalnenia.dar.wwzar.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.net.bean.MainDataBean;
import com.jalnenia.dar.wwzar.project.common.util.Util;
import com.jalnenia.dar.wwzar.ui.activity.ProjectDetailsActivity;

import java.util.List;

public class RecRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<MainDataBean.DataItem> mDatas;
    /**
     * Written by getItemCount and read by onBindViewHolder; it is true while the list is empty.
     */
    private boolean noData = false;

    public RecRecyclerAdapter(Context context, List<MainDataBean.DataItem> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, so the list shows a single hidden placeholder row
        // instead of none; with 3 items the count is 3.
        if (mDatas.size()>0) {
            noData = false;
            return mDatas.size();
        } else {
            noData = true;
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_layout_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // In the empty case the single row is left as the constructor made it, which is hidden.
        if (holder instanceof ViewHolder && !noData) {
            if (position -1 < 0) {
                // The first position is kept hidden and has no data item
                ((ViewHolder) holder).itemView.setVisibility(View.GONE);
                return;
            } else {
                ((ViewHolder) holder).itemView.setVisibility(View.VISIBLE);
            }

            // Row position 2 shows list item 1.
            final MainDataBean.DataItem item = mDatas.get(position -1);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.name.setText(item.name);

            // The prefix is cut from the shared bean in place. "JalneNia_" is 9 characters and
            // "RAVVAR_" is 7.
            if (item.description.startsWith("JalneNia_")) {
                item.description = item.description.substring("JalneNia_".length());
            }
            if (item.description.startsWith("RAVVAR_")){
                item.description = item.description.substring(7);
            }
            viewHolder.des.setText(item.description);
            viewHolder.times.setText(Util.formatViewCount(mContext, item.viewCount));
            viewHolder.user.setText(mDatas.get(position - 1).author.username);

            // The scale type and background are set before the load, so the stub placeholder is
            // drawn centered on the default colour; centerCrop applies to the loaded image.
            viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.image.setBackgroundColor(mContext.getResources().getColor(R.color.default_item_icon));
            // dontAnimate skips the crossfade, so a recycled row switches images directly.
            Glide.with(mContext).load(item.coverPicture).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.icon_stub)
                    .error(R.mipmap.icon_stub)
                    .centerCrop()
                    .dontAnimate()
                    .into(viewHolder.image);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open the project details page
                    Intent intent = new Intent(mContext,ProjectDetailsActivity.class);
                    // The item is passed as an extra, so MainDataBean.DataItem must be
                    // Serializable or Parcelable, and the context must be an Activity for the cast
                    // to work.
                    intent.putExtra("projectData",item);
                    ((Activity)mContext).startActivity(intent);
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_project_image)
        ImageView image;
        @BindView(R.id.item_project_name)
        TextView name;
        @BindView(R.id.item_project_des)
        TextView des;
        @BindView(R.id.item_project_view_times)
        TextView times;
        @BindView(R.id.item_poroject_user)
        TextView user;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Every new holder starts hidden, and onBindViewHolder shows it only when it binds a
            // data row.
            view.setVisibility(View.GONE);
        }
    }
}
