/*
 * Shows one YearMaterial as either a video or an image by switching the visibility of two inflated
 * child views. The choice depends on the material's category. The video player gets its
 * YearPosVideoPlayerController once, in the constructor. After that, setYearMaterial picks which
 * view to show, and onBackPressed and stopVideo act on the player only while it is the visible
 * one.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.bean.YearMaterial;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.jalnenia.dar.garsarel.ui.widget.video.VideoPlayer;
import com.jalnenia.dar.garsarel.ui.widget.video.YearPosVideoPlayerController;

public class YearMaterialView extends FrameLayout {

    private VideoPlayer videoPlayer;
    private ImageView imageView;

    public YearMaterialView(@NonNull Context context) {
        this(context, null);
    }

    public YearMaterialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public YearMaterialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_year_material, this);
        videoPlayer = findViewById(R.id.view_year_material_video);
        videoPlayer.setController(new YearPosVideoPlayerController(getContext()));
        imageView = findViewById(R.id.view_year_material_image);
    }

    public void setYearMaterial(YearMaterial yearMaterial) {
        // Category 1 shows the player with the material and hides the image. Category 2 hides the
        // player and loads the material into the image, with a 16:9 default resource. Any other
        // value hides both views.
        switch (yearMaterial.getCategory()) {
            // video
            case 1:
                videoPlayer.setVisibility(VISIBLE);
                videoPlayer.setVideo(yearMaterial);
                imageView.setVisibility(GONE);
                break;

            // image
            case 2:
                videoPlayer.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                GlideUtils.loadImage(getContext(), yearMaterial.getMaterial(), R.mipmap.img_default_16_9, imageView);
                break;

            default:
                videoPlayer.setVisibility(GONE);
                imageView.setVisibility(GONE);
                break;
        }
    }

    public boolean onBackPressed() {
        // When the player is hidden this returns false, so the caller handles back itself.
        // Otherwise the player's own result decides.
        if (videoPlayer.getVisibility() == VISIBLE) {
            return videoPlayer.onBackPressd();
        }
        return false;
    }

    public void stopVideo() {
        // For an image or an unknown category the player is gone, so no pause is sent.
        if (videoPlayer.getVisibility() == VISIBLE) {
            videoPlayer.pause();
        }
    }
}
