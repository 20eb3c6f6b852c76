/*
 * Shows album files (images and mp4 videos) as a grid of thumbnails loaded by Glide, each sized to
 * about half the screen width, and adds a selection mode for deleting them. Outside selection
 * mode, clicking an item opens BrowseAlbumActivity at its position. In selection mode, a click
 * toggles the item's CheckBox, and the shared listener then updates checkPositionlist and the host
 * activity's toolbar title, select-all text and delete text. setIsShowCbox, setAllSelect and
 * deleteBitmap are driven by that activity and rebind the grid. The Context must be an
 * AndroidAlbumActivity, because it is cast to one throughout.
 */
package com.jalnenia.dar.wwzar.ui.album.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.project.library.util.Utils;
import com.jalnenia.dar.wwzar.ui.album.utils.ResourceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ListHolder> {
    private Context mContext;
    /**
     * Thumbnail width in pixels: half the screen width minus 10dp. The thumbnail height is derived
     * from it as three quarters of this width.
     */
    private int widthPixels;
    private ArrayList<String> urls;
    private boolean isShowCbox;
    /**
     * Assigned only in the constructor, always to true. It gates the video thumbnail load and
     * whether the url list is passed to the browser.
     */
    private boolean isLocalPic;
    /**
     * Holds the selected file paths, not indexes. The contains checks before adding keep each path
     * in it at most once.
     */
    private List<String> checkPositionlist = new ArrayList<>();

    public GridAdapter(Context mContext, ArrayList<String> urls) {
        this.mContext = mContext;
        DisplayMetrics dm = new DisplayMetrics();
        ((AndroidAlbumActivity) mContext).getWindowManager()
                .getDefaultDisplay().getMetrics(dm);
        // Example: a 1080px-wide screen at density 3 gives dip2px(10) = 30, so the width is 540 -
        // 30 = 510.
        widthPixels = dm.widthPixels / 2 - dip2px(10);
        this.urls = urls;
        isLocalPic = true;
    }

    public void setIsShowCbox(boolean isShowCbox) {
        this.isShowCbox = isShowCbox;
        // Leaving selection mode drops every selection, so the next time it is entered nothing is
        // checked.
        if (!isShowCbox) {
            checkPositionlist.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public GridAdapter.ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), ResourceHelper
                .getInstance(mContext).getLayoutId("grid_item"), null);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    class ListHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView video;
        TextView time;
        CheckBox mCheckBox;

        ListHolder(View itemView) {
            super(itemView);
            mCheckBox = itemView.findViewById(ResourceHelper
                    .getInstance(mContext).getId("checkBox"));
            icon = itemView.findViewById(ResourceHelper
                    .getInstance(mContext).getId("pic"));
            video = itemView.findViewById(ResourceHelper
                    .getInstance(mContext).getId("video"));
            time = itemView.findViewById(R.id.time);
            // The position comes from the item's tag, which setData rewrites on every bind, so a
            // recycled holder opens the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isShowCbox) {
                        mCheckBox.performClick();
                    } else {
                        int position = (int) view.getTag();
                        Intent intent = new Intent(mContext, BrowseAlbumActivity.class);
                        Bundle bb = new Bundle();
                        if (isLocalPic) {
                            // The whole list is sent so the browser can page through it;
                            // "position" indexes into this list.
                            intent.putStringArrayListExtra("data", urls);
                        }
                        bb.putBoolean("isLocalPic", isLocalPic);
                        bb.putInt("position", position);
                        intent.putExtras(bb);
                        mContext.startActivity(intent);
                    }
                }
            });
            // One listener serves every CheckBox and tells the items apart by the path stored in
            // each box's tag.
            mCheckBox.setOnClickListener(onClickListener);//check按钮监听

            //设置显示大小
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            // The division by 4 runs first and truncates. Example: 510 / 4 = 127, and 127 * 3 =
            // 381.
            params.height = widthPixels / 4 * 3;
            params.width = widthPixels;
            icon.setLayoutParams(params);
        }

        public void setData(int position) {
            itemView.setTag(position);
            String url = urls.get(position);
            if (isShowCbox) {
                //选中状态设置：如果列表中包含该路径，则check就选中了。
                mCheckBox.setChecked(checkPositionlist.contains(url));
                mCheckBox.setTag(url);
                mCheckBox.setVisibility(View.VISIBLE);
            } else {
                mCheckBox.setVisibility(View.GONE);
            }

            // The extension is compared case-sensitively, so ".MP4" falls into the image branch. A
            // path with no dot compares the whole string.
            if (url.substring(url.lastIndexOf(".") + 1).equals("mp4")) {
                if (isLocalPic) {
                    Glide.with(mContext)
                            .load(urls.get(position))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)//禁用掉Glide的缓存功能
                            .centerCrop()
                            .crossFade()
                            .into(new GlideDrawableImageViewTarget(icon) {
                                @Override
                                public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    super.onResourceReady(glideDrawable, glideAnimation);//在这里添加一些图片加载完成的操作
                                    // The play overlay appears only once the thumbnail has
                                    // finished loading.
                                    video.setVisibility(View.VISIBLE);
                                }
                            });

                }

                // Takes the file name without its extension. Example: "/a/b/clip$01:23.mp4" gives
                // "clip$01:23".
                String tTime = url.substring(url.lastIndexOf(File.separator) + 1, url.lastIndexOf("."));
                if (tTime==null||!tTime.contains("$")){
                    // A name without "$" carries no duration, so the label is hidden.
                    if (time.getVisibility() == View.VISIBLE) {
                        time.setVisibility(View.GONE);
                    }

                    return;
                }
                if (tTime.contains("$")) {
                    // Keeps what follows the last "$". Example: "clip$01:23" gives "01:23".
                    tTime = tTime.substring(tTime.lastIndexOf("$") + 1);
                }
                // Only labels of up to five characters, such as "01:23", are shown. A longer label
                // such as "1:02:03" is hidden.
                if (tTime==null||tTime.length() > 5) {
                    time.setVisibility(View.GONE);
                    return;
                }
                time.setText(tTime);
                time.setVisibility(View.VISIBLE);
            } else {
                // Recycled holders may come from a video, so the overlay and the time label are
                // cleared here.
                video.setVisibility(View.GONE);
                Glide.with(mContext).load(urls.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().crossFade().into(icon);
                time.setVisibility(View.GONE);
            }
        }
    }

    /**
     * CheckBox toggles its state before calling this listener, so isChecked() already returns the
     * new state.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                String position = (String) checkBox.getTag();
                if (checkBox.isChecked()) {
                    if (!checkPositionlist.contains(position)) {
                        checkPositionlist.add(position);
                    }
                    // When every item is selected, the select-all control switches to its cancel
                    // wording.
                    if (checkPositionlist.size() == urls.size()) {
                        ((AndroidAlbumActivity) mContext).cbAll
                                .setText(R.string.txt_cancel_check_all);
                    }
                    ((AndroidAlbumActivity) mContext).tvDelete.setTextColor(Color.WHITE);
                    ((AndroidAlbumActivity) mContext).toolbar.setTitle(String.format(mContext.getResources().getString(R.string.txt_select_num), checkPositionlist.size()));

                } else {
                    if (checkPositionlist.contains(position)) {
                        // The tag is a String, so remove(Object) removes by value rather than by
                        // index.
                        checkPositionlist.remove(position);
                    }
                    // An unchecked item means not all are selected. With nothing selected, the
                    // delete text is dimmed to half-transparent white and the title is reset.
                    ((AndroidAlbumActivity) mContext).cbAll
                            .setText(R.string.txt_check_all);
                    // With nothing left selected, the delete text is dimmed and the title goes
                    // back to its prompt. Otherwise the title shows the count.
                    if (checkPositionlist.size() == 0) {
                        ((AndroidAlbumActivity) mContext).tvDelete
                                .setTextColor(0x80FFFFFF);
                        ((AndroidAlbumActivity) mContext).toolbar
                                .setTitle(mContext.getText(R.string.favorites_select_project));
                    } else {
                        ((AndroidAlbumActivity) mContext).toolbar.setTitle(String.format(mContext.getResources().getString(R.string.txt_select_num), checkPositionlist.size()));
                    }

                }
            }
        }
    };

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. Example: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setAllSelect(boolean isAllSelect) {
        if (isAllSelect) {//全选
            checkPositionlist.clear();
            // Copies every path, so later checks by path all match and the count equals
            // urls.size().
            checkPositionlist.addAll(urls);
            ((AndroidAlbumActivity) mContext).cbAll
                    .setText(R.string.txt_cancel_check_all);
            ((AndroidAlbumActivity) mContext).tvDelete.setTextColor(Color.WHITE);
        } else {//取消全选
            checkPositionlist.clear();
            ((AndroidAlbumActivity) mContext).cbAll
                    .setText(R.string.txt_check_all);
            ((AndroidAlbumActivity) mContext).tvDelete
                    .setTextColor(0x80FFFFFF);
        }
        // An empty album selected "all" still has zero items, so the title goes back to the prompt
        // rather than showing a count of 0.
        if (checkPositionlist.size()==0) {
            ((AndroidAlbumActivity) mContext).toolbar
                    .setTitle(mContext.getText(R.string.favorites_select_project));
        } else {
            ((AndroidAlbumActivity) mContext).toolbar.setTitle(String.format(mContext.getResources().getString(R.string.txt_select_num), checkPositionlist.size()));
        }
        notifyDataSetChanged();
    }

    public void deleteBitmap() {
        // 如果未选择任何图片，弹出提示
        if (checkPositionlist.size() == 0) {
            String Ok = mContext.getString(ResourceHelper.getInstance(mContext)
                    .getStringId("txt_no_choice_delete_tip"));
            Toast.makeText(mContext, Ok, Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The loop walks the selection, not urls, so removing from urls during the loop does
            // not disturb the iteration.
            for (String url : checkPositionlist) {
                File file = new File(url);
                Utils.deleteSDCardFolder(file);
                // Removes the first entry equal to this path.
                urls.remove(url);
            }
            checkPositionlist.clear();
            String Ok = mContext.getString(ResourceHelper.getInstance(mContext)
                    .getStringId("txt_delete_ok"));
            Toast.makeText(mContext, Ok,
                    Toast.LENGTH_SHORT).show();
            notifyDataSetChanged();
            // When the album is now empty, the activity switches to its default view; otherwise
            // the title is reset because the selection is empty.
            if (urls.size() == 0) {
                ((AndroidAlbumActivity) mContext).defaultView();
            } else {
                ((AndroidAlbumActivity) mContext).toolbar.setTitle(mContext.getText(R.string.favorites_select_project));
            }
        }

    }

    /**
     * Reads a file's duration by preparing a MediaPlayer. If the path is null or loading fails,
     * the duration stays 0 and the result is "00:00".
     */
    private String getPlayTime(String path) {
        int duration = 0;//总时长
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            if (path != null) {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                duration = mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            Log.e("TAG", "mediaPlayer exception " + e);
        } finally {
            // The release in finally frees the player on both success and failure.
            mediaPlayer.release();
        }
        int hour = duration / 1000 / 3600;
        int minute = duration / 1000 % 3600 / 60;
        // Example: 3725000 ms is 3725 s, so hour 1, minute 2, second 5, formatted as "1:02:05".
        // 83000 ms gives "01:23".
        int second = duration / 1000 % 3600 % 60;

        String videoTime;
        if (hour < 1) {
            videoTime = String.format("%1$02d:%2$02d", minute, second);
        } else {
            videoTime = String.format("%1$d:%2$02d:%3$02d", hour, minute, second);
        }

        return videoTime;
    }
}
