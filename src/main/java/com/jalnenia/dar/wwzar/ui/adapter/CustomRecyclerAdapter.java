/*
 * Shows a list of project items as cards and opens the AR project when one is tapped. Every row
 * inflates the same item layout. onBindViewHolder copies the item's name, trimmed description,
 * formatted view count, author name and cover picture into the holder's views. The tap handler
 * checks the network state at click time, then passes the item's uniqid and tracking mode to the
 * Unity bridge and logs an analytics event.
 */
package com.jalnenia.dar.wwzar.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.wwzar.net.bean.MainDataBean;
import com.jalnenia.dar.wwzar.project.common.util.Util;
import com.jalnenia.dar.wwzar.project.library.ui.glide.transformations.RoundedCornersTransformation;
import com.jalnenia.dar.wwzar.project.library.util.Utils;
import com.jalnenia.dar.wwzar.project.library.widght.CustomToast;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CustomRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The list is held by reference, so changes the caller makes to it show up after a notify
     * call; a null list counts as empty.
     */
    private List<MainDataBean.DataItem> mDatas;

    public CustomRecyclerAdapter(Context context, List<MainDataBean.DataItem> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_layout_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only this adapter's own holder type is bound; any other holder is left as it is.
        if (holder instanceof ViewHolder) {
            final MainDataBean.DataItem item = mDatas.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.name.setText(item.name);
            // The prefix is cut from the shared bean in place, so later binds see the shorter
            // text. "JalneNia_" is 9 characters and "RAVVAR_" is 7. Because both checks run in
            // order, "JalneNia_RAVVAR_x" becomes "x".
            if (item.description.startsWith("JalneNia_")) {
                item.description = item.description.substring("JalneNia_".length());
            }
            if (item.description.startsWith("RAVVAR_")){
                item.description = item.description.substring(7);
            }
            viewHolder.des.setText(item.description);
            viewHolder.times.setText(Util.formatViewCount(mContext, item.viewCount));
            // Without an author, the user text is cleared.
            if (item.author != null) {
                viewHolder.user.setText(mDatas.get(position).author.username);
            } else {
                viewHolder.user.setText("");
            }
            ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
            // The image height is half the screen width minus 50 pixels; on a screen 1080 pixels
            // wide that gives 490.
            layoutParams.height = Utils.mScreenWidth / 2 - 50;
            viewHolder.image.setLayoutParams(layoutParams);

            // Glide caches the source image on disk, shows the stub while loading and on error,
            // and crops to the center before rounding the corners.
            Glide.with(mContext).load(item.coverPicture).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.icon_stub)
                    .error(R.mipmap.icon_stub)
                    .bitmapTransform(new CenterCrop(mContext), new RoundedCornersTransformation(mContext, 10, 0))
                    .into(viewHolder.image);
            // The divider is hidden under the last row only; with 5 items, only position 4 has
            // none. Because holders are recycled, the else branch must restore visibility.
            if (position == getItemCount() - 1) {
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
            // The listener captures the item from this bind, so a recycled holder gets a fresh
            // listener each time it is bound.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked at tap time, not at bind time, so a list that was
                    // shown offline still opens projects once the network returns.
                    if (Util.isNetworkConnected(mContext)) {
                        if (item != null) {
                            NativeUnityBridge.openARProject(mContext, item.uniqid, item.appTrackingMode, null);
                            MobclickAgent.onEvent(mContext, "ProjectDetails_Click_PlayAR");
                        } else {
                            CustomToast.show(mContext.getResources().getString(R.string.unity_tip_net_error), Toast.LENGTH_SHORT);
                        }
                    } else {
                        CustomToast.show(mContext.getResources().getString(R.string.dialog_tip_net_error), Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; ButterKnife fills
     * the fields from the item view.
     */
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
        @BindView(R.id.line)
        View line;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
