/*
 * Shows a list of tracking thumbnails, each at the full row width, and opens a full-screen album
 * browser when one is tapped. The row count and the noData flag are set together in getItemCount,
 * and onBindViewHolder reads that flag to decide whether to fill a row. The click handler builds a
 * list of URLs from mDatas and opens BrowseAlbumActivity on that list. The URLs are taken from
 * mDatas at the moment of the tap.
 */
package com.jalnenia.dar.wwzar.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.net.bean.TrackingImageBean;
import com.jalnenia.dar.wwzar.project.library.util.Utils;
import com.jalnenia.dar.wwzar.ui.album.activity.BrowseAlbumActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TrackingImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list is stored as given, so items the caller adds later are seen here after a
     * notify call.
     */
    private List<TrackingImageBean.DataItem> mDatas;
    /**
     * Written only by getItemCount; true means the list was empty and a single placeholder row is
     * shown.
     */
    private boolean noData = false;

    public TrackingImageAdapter(Context mContext, List<TrackingImageBean.DataItem> datas) {
        this.mContext = mContext;
        this.mDatas = datas;
    }

    @Override
    public int getItemCount() {
        // With an empty list one row is still reported, so the layout is inflated and shown empty;
        // binding skips it because noData is now true.
        if (mDatas.size() > 0) {
            noData = false;
            return mDatas.size();
        } else {
            noData = true;
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tracking_image_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder && !noData) {
            final int pos = position - 1;
            final TrackingImageBean.DataItem dataItem = mDatas.get(pos);
            ViewHolder holder1 = (ViewHolder) holder;
            // The height is half the screen width less 50 px. For example, a 1080 px wide screen
            // gives 490 px rows.
            holder1.iamge.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.mScreenWidth / 2 - 50));
            holder1.iamge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder1.iamge.setBackgroundColor(mContext.getResources().getColor(R.color.default_item_icon));
            int width = Utils.mScreenWidth / 2;
            int height = Utils.mScreenWidth / 2;
            // Adds image-processing parameters that ask the server for a fill-resize to a square
            // whose side is half the screen width, for example 540 for a 1080 px screen.
            String imgUrl = dataItem.trackThumbUrl + "&x-oss-process=image/resize,m_fill,h_" + width + ",w_" + height;
            Glide.with(mContext).load(imgUrl).placeholder(R.mipmap.icon_stub).error(R.mipmap.icon_error).centerCrop()
                    .dontAnimate().into(holder1.iamge);
            // The listener is attached again on every bind, so a recycled view always opens the
            // position it shows now.
            holder1.onClick(pos);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iamge)
        ImageView iamge;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onClick(final int position) {
            // setOnClickListener replaces any listener left from an earlier bind of this holder.
            iamge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "ProjectDetails_Click_Marker");
                    ArrayList<String> dataList = new ArrayList<>();
                    // The URL list is rebuilt from mDatas on each tap, so it matches the list as
                    // it is at that moment.
                    for (TrackingImageBean.DataItem dataItem : mDatas) {
                        dataList.add(dataItem.trackThumbUrl);
                    }
                    // The browser is opened only when the tapped item has a non-empty URL. It gets
                    // the whole list, the index to start at, and isLocalPic set to false.
                    if (!TextUtils.isEmpty(dataList.get(position))) {
                        Intent intent = new Intent(mContext, BrowseAlbumActivity.class);
                        intent.putStringArrayListExtra("data", dataList);
                        intent.putExtra("position", position);
                        intent.putExtra("isLocalPic", false);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

}
