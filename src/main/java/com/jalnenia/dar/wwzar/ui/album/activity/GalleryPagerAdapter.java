/*
 * Builds one pager page per entry in a list it shares with its host. Images are loaded with Glide,
 * and mp4 or 3gp entries get a video icon and a cover. Local items load straight into the image
 * view. Remote items show a spinning progress image until Glide delivers the bitmap or fails.
 * Tapping a local video opens it in an external player, while tapping a non-video page finishes
 * the hosting activity. getItemPosition reports POSITION_NONE, so each notifyDataSetChanged
 * rebuilds the pages, which is how deletions in the host list appear.
 */
package com.jalnenia.dar.wwzar.ui.album.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.project.library.util.ThumbnailUtil;
import com.jalnenia.dar.wwzar.ui.album.utils.ResourceHelper;

import java.io.File;
import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter {


    private Context mContext;

    /**
     * Held by reference. The host edits this list and then calls notifyDataSetChanged.
     */
    private List<String> mPicsDatas;

    private LayoutInflater mLayoutInflater;

    /**
     * Chooses the loading path: local entries load directly, and the rest use a spinner and a
     * bitmap target.
     */
    private boolean isLocalPic;

    public GalleryPagerAdapter(Context context, List<String> picsDatas, boolean isLocalPic) {

        this.mContext = context;
        this.mPicsDatas = picsDatas;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.isLocalPic = isLocalPic;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if (mPicsDatas != null) {
            return mPicsDatas.size();
        } else {
            return 0;
        }
    }

    /**
     * Removes the page view; this works because instantiateItem returns the inflated view itself
     * as the page key.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Each loading page spins its own animation, so one page's cancel leaves the others running.
     */
    private RotateAnimation createRotateAnimation() {
        // Turns once per second around the view's centre at constant speed and repeats until
        // cancelled.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        return rotateAnimation;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final String url = mPicsDatas.get(position);
        // Inflated without a parent because the view is added to the container further down.
        View view = mLayoutInflater.inflate(ResourceHelper.getInstance(mContext).getLayoutId("viewpager_adapter"), null);
        final ImageView picIv = view.findViewById(ResourceHelper.getInstance(mContext).getId("pic"));
        ImageView videoIv = view.findViewById(ResourceHelper.getInstance(mContext).getId("video"));
        View coverView = view.findViewById(ResourceHelper.getInstance(mContext).getId("cover"));
        final ImageView progressbarIv = view.findViewById(ResourceHelper.getInstance(mContext).getId
                ("progressbar_iv"));
        // The spinner starts hidden, and only remote loads show it.
        progressbarIv.setVisibility(View.GONE);
        if (url == null) {
            return view;
        }
        // The extension is the text after the last dot and is compared case-sensitively.
        final String prefix = url.substring(url.lastIndexOf(".") + 1);
        picIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video taps launch an ACTION_VIEW intent only for local items; a remote video tap
                // does nothing. On API 24 and up, the file goes through FileProvider with the
                // authority "<package>.fileProvider" and URI grants, since plain file URIs cannot
                // be passed to other apps there. Non-video taps cast the context to Activity and
                // finish it.
                if (prefix.equals("mp4") || prefix.equals("3gp")) {
                    Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
                    mediaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (isLocalPic) {
                        File file = new File(url);
                        Uri resultUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            resultUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", file);
                            mediaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            mediaIntent.setDataAndType(resultUri, "video/*");
                        } else {
                            mediaIntent.setDataAndType(Uri.fromFile(file), "video/*");
                        }
                        mContext.startActivity(mediaIntent);
                    }
                } else {
                    ((Activity) mContext).finish();
                }
            }
        });
        if (prefix.equals("mp4") || prefix.equals("3gp")) {
            videoIv.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.VISIBLE);
        }
        // Looked up by name for the remote branch, while the local branch uses
        // R.drawable.album_stub directly.
        int stub = ResourceHelper.getInstance(mContext).getDrawableId("album_stub");
        if (isLocalPic) {
            picIv.setImageResource(R.drawable.album_stub);
            // Local files bypass Glide's disk cache and cross-fade in over the stub.
            Glide.with(mContext).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .crossFade().into(picIv);
        } else {
            progressbarIv.setVisibility(View.VISIBLE);
            final RotateAnimation rotateAnimation = createRotateAnimation();
            progressbarIv.startAnimation(rotateAnimation);
            picIv.setImageResource(stub);
            // The stub is shown centred without upscaling, and the scale type switches to
            // FIT_CENTER once the real bitmap arrives.
            picIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Glide.with(mContext).load(url).asBitmap()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation animation) {
                            picIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            picIv.setImageBitmap(bitmap);
                            // Success and failure both stop and hide the spinner. On failure, the
                            // stub stays in place.
                            progressbarIv.clearAnimation();
                            progressbarIv.setVisibility(View.GONE);
                            rotateAnimation.cancel();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            progressbarIv.clearAnimation();
                            progressbarIv.setVisibility(View.GONE);
                            rotateAnimation.cancel();
                        }
                    });
        }
        container.addView(view);

        return view;
    }

    /**
     * Loads the URL as a bitmap through Glide, sharing its disk cache with page loading, then
     * writes it to the gallery and shows a toast.
     */
    public void saveBitmap(String url) {
        Glide.with(mContext).load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                GlideAnimation<? super Bitmap> glideAnimation) {
                        ThumbnailUtil.saveImageToGallery(mContext, resource);
                        String save_ok = mContext.getString(ResourceHelper.getInstance(mContext).getStringId("txt_save_ok"));
                        Toast.makeText(mContext, save_ok, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the pager that no page keeps its position, so every existing page is destroyed and
        // re-instantiated after a data change.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page's key is its view, as returned by instantiateItem.
        return view == o;
    }
}
