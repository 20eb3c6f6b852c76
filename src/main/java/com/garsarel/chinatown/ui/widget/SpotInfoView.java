/*
 * Shows details for one SpotInfo in a bottom sheet: a name, a description, a strip of media tiles
 * with videos before images, an audio player, recommended spots and merchants. setSpotInfo fills
 * every part and opens the sheet collapsed. When the sheet reaches the hidden state, the callback
 * resets scrolling, releases the video, stops the audio and removes the view from layout. Video
 * and audio exclude each other: starting the video stops the audio, and starting the audio pauses
 * the video. Image taps and recommended-spot taps go to the OnSpotInfoListener.
 */
package com.garsarel.chinatown.ui.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.adapter.SimpleListAdapter;
import com.garsarel.chinatown.image.ImageLoader;
import com.garsarel.chinatown.bean.Material;
import com.garsarel.chinatown.bean.Merchant;
import com.garsarel.chinatown.bean.Spot;
import com.garsarel.chinatown.bean.SpotInfo;
import com.garsarel.chinatown.util.DensityUtil;
import com.garsarel.chinatown.util.Logger;
import com.garsarel.chinatown.ui.widget.video.VideoController;
import com.garsarel.chinatown.ui.widget.video.VideoPlayer;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SpotInfoView extends BaseWidgetView {

    /**
     * This static value is computed once, when the class loads, from the status bar height plus 44
     * dp. bindViews uses it for the sheet's top margin.
     */
    private static final int topOffset = TitleBar.getStatusBarHeight() + DensityUtil.dp2px(44.0F);
    private OnSpotInfoListener listener;
    private HorizontalListView sellList;
    private HorizontalListView imageList;
    private BottomSheetBehavior bottomSheet;
    private SimpleListAdapter<Material> imageAdapter;
    private SimpleListAdapter<Spot> recommendAdapter;
    private NestedScrollView scrollView;
    /**
     * allMaterials holds the strip tiles: every category 3 material followed by every category 1
     * material. The two typed lists are kept so a strip position can be turned into an image
     * index.
     */
    private List<Material> allMaterials;
    private List<Material> videoMaterials;
    private ArrayList<Material> imageMaterials;
    private VideoPlayer videoPlayer;
    private AudioPlay audioPlay;
    private TextView nameText;
    private MoreLineTextView descView;
    private LinearLayout merchantList;
    private LinearLayout merchantLayout;
    /**
     * This is the strip position of the video loaded in the player, or -1 when the cover image is
     * shown instead. The tile adapter compares against it to show the video marker.
     */
    private int currentVideoIndex;
    private ImageView coverImage;

    private BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            switch (newState) {
                case BottomSheetBehavior.STATE_DRAGGING:
                    break;
                case BottomSheetBehavior.STATE_SETTLING:
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    if (stateListener != null) {
                        stateListener.onExpanded(SpotInfoView.this);
                    }
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    setClickable(true);
                    if (stateListener != null) {
                        stateListener.onCollapsed(SpotInfoView.this);
                    }
                    break;
                // When the sheet is hidden, the scroll resets, the view leaves layout and both the
                // video and the audio stop. open() has to make the view visible again.
                case BottomSheetBehavior.STATE_HIDDEN:
                    scrollView.scrollTo(0, 0);
                    setVisibility(GONE);
                    videoPlayer.release();
                    audioPlay.stop();
                    if (stateListener != null) {
                        stateListener.onHidden(SpotInfoView.this);
                    }
                    setClickable(false);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            // The raw slide offset is passed to the state listener on every drag frame.
            if (stateListener != null) {
                stateListener.onSlide(SpotInfoView.this, slideOffset);
            }
            Logger.debug("SpotInfoView", "slideOffset = " + slideOffset);
        }
    };

    public SpotInfoView(Context context) {
        this(context, null);
    }

    public SpotInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SpotInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_spot_info, this);
        bindViews();
        setupAdapters();
        setupListeners();
        // 5 is STATE_HIDDEN. sheetCallback is registered before this line, so if the state change
        // calls it back, its HIDDEN branch runs against views that bindViews has already bound.
        bottomSheet.setState(5);
    }

    private void setupAdapters() {
        imageAdapter = new SimpleListAdapter<Material>(getContext(), R.layout.item_spot_info_view_image) {
            @Override
            protected void convert(ViewHolder holder, Material o, int itemType) {
                bindMaterial(holder, o, itemType);
            }

            // A category 3 tile shows the play badge over its cover image. Every other tile loads
            // its content URL. The third argument is compared with currentVideoIndex to decide
            // whether the video marker shows.
            protected void bindMaterial(ViewHolder holder, Material item, int i) {
                ImageView v = (ImageView) holder.getView(R.id.materia_list_item_image);
                // 判断媒资类型
                if (item.getCategory() == 3) {
                    holder.setVisible(R.id.image_list_item_play, true);
                    ImageLoader.loadWithPlaceholder(context, item.getCover(), R.mipmap.img_default_16_9, v);
                } else {
                    holder.setVisible(R.id.image_list_item_play, false);
                    ImageLoader.loadWithPlaceholder(context, item.getContent(), R.mipmap.img_default_16_9, v);
                }

                if (currentVideoIndex == i) {
                    holder.setVisible(R.id.materia_list_item_type_video, true);
                } else {
                    holder.setVisible(R.id.materia_list_item_type_video, false);
                }
            }
        };
        // 图片列表
        imageList.setAdapter(imageAdapter);
        // 推荐景点
        recommendAdapter = new SimpleListAdapter<Spot>(getContext(), R.layout.item_recommend_spot) {
            @Override
            protected void convert(ViewHolder holder, Spot o, int itemType) {
                bindSpot(holder, o, itemType);
            }

            protected void bindSpot(ViewHolder holder, Spot item, int i) {
                ImageView v = (ImageView) holder.getView(R.id.recommend_spot_image);
                ImageLoader.loadWithPlaceholder(SpotInfoView.this.getContext(), item.getSmall_cover(), R.mipmap.img_default_16_9, v);
                holder.setText(R.id.recommend_spot_name, item.getName());
                holder.setText(R.id.recommend_spot_desc, item.getDesc());
            }
        };
        sellList.setAdapter(recommendAdapter);
    }

    private void bindViews() {
        RelativeLayout.LayoutParams coordinatorLayoutParams = (RelativeLayout.LayoutParams)
                findViewById(R.id.spot_info_coordinator_layout).getLayoutParams();
        // The top margin is topOffset minus 75 dp. If dp2px gives 88 for 44 dp, 150 for 75 dp, and
        // the status bar is 24 px, the margin is 24 + 88 - 150 = -38 px, so the layout is pulled
        // up.
        coordinatorLayoutParams.setMargins(0, topOffset - DensityUtil.dp2px(75.0F), 0, 0);
        nameText = (TextView) findViewById(R.id.spot_info_view_spot_name);
        scrollView = (NestedScrollView) findViewById(R.id.spot_info_view_scroll);
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.spot_info_view_bottom_sheet));
        coverImage = (ImageView) findViewById(R.id.spot_cover_image);
        videoPlayer = (VideoPlayer) findViewById(R.id.spot_info_video_view);
        VideoController controller = new VideoController(getContext());
        // The controller is attached here, before any video is set on the player.
        videoPlayer.setController(controller);
        audioPlay = (AudioPlay) findViewById(R.id.spot_info_view_audio_play);
        imageList = (HorizontalListView) findViewById(R.id.spot_info_view_image_list);
        sellList = (HorizontalListView) findViewById(R.id.spot_info_view_sell_list);
        descView = (MoreLineTextView) findViewById(R.id.spot_info_view_desc);
        merchantLayout = (LinearLayout) findViewById(R.id.spot_info_view_merchant_Layout);
        merchantList = (LinearLayout) findViewById(R.id.spot_info_view_merchant_list);
    }

    private void setupListeners() {
        findViewById(R.id.spot_info_view_show_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        bottomSheet.setBottomSheetCallback(sheetCallback);
        // 列表点击
        imageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a video tile that is not current switches the player to that video and
                // redraws the tiles so the marker moves. Tapping the current video does nothing.
                // An image tap turns the strip position into an index within imageMaterials. For
                // example, with 2 videos and 3 images, position 3 gives index 1.
                Material item = imageAdapter.getItem(position);
                if (item.getCategory() == 3) {
                    if (currentVideoIndex != position) {
                        currentVideoIndex = position;
                        setVideo(item);
                        imageAdapter.notifyDataSetChanged();
                    }
                } else if (item.getCategory() == 1) {
                    if (listener != null) {
                        listener.onImageClick(imageMaterials, position - videoMaterials.size());
                    }
                }
            }
        });
        // 视频状态监听
        videoPlayer.setOnVideoStateListener(new VideoPlayer.VideoStateListener() {
            @Override
            public void onVideoStart(Material video) {
                // Starting or resuming the video stops the audio player. An audio start in turn
                // pauses the video.
                audioPlay.stop();
                Material.count(video);
            }

            @Override
            public void onVideoPlay() {
                audioPlay.stop();
            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onNoVideo() {
                Toast.makeText(getContext(), "没有视频", Toast.LENGTH_SHORT).show();
            }
        });
        // 语音开始播放
        audioPlay.setOnStartListener(new AudioPlay.OnStartListener() {
            @Override
            public void onStart() {
                videoPlayer.pause();
            }
        });
        // 推荐景点点击
        sellList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Spot item = recommendAdapter.getItem(position);
                // After the selected spot is reported, startMedia() runs, which toggles the audio
                // and pauses the video.
                notifySpotSelected(item);
                startMedia();
            }
        });
    }

    public void startMedia() {
        // togglePlayback switches the audio player's state rather than always starting it. The
        // video is paused either way.
        audioPlay.togglePlayback();
        videoPlayer.pause();
    }

    public boolean isVideoPlaying() {
        return videoPlayer.isPlaying();
    }

    private void notifySpotSelected(Spot item) {
        if (item != null && listener != null) {
            listener.onSpotClick(item);
        }
    }

    private void setTitle(String title) {
        nameText.setText(title);
    }

    private void setMerchantList(List<Merchant> merchantList) {
        // Old merchant views are removed first, so a spot with no merchants never shows the
        // previous spot's merchants. A null or empty list hides the whole section.
        this.merchantList.removeAllViews();
        if (merchantList == null || merchantList.size() == 0) {
            merchantLayout.setVisibility(GONE);
            return;
        }
        merchantLayout.setVisibility(VISIBLE);
        for (Merchant merchant : merchantList) {
            MerchantView merchantView = new MerchantView(getContext());
            merchantView.setMerchant(merchant);
            this.merchantList.addView(merchantView);
        }
    }

    /**
     * The three lists are created on first use, then cleared and refilled on each call. The
     * imageAdapter gets the same allMaterials instance every time. Materials that are neither
     * category 3 nor 1 never become tiles. For example, [image A, audio B, video C, image D] gives
     * the tiles [C, A, D] and sends B to the audio player. C then becomes current at index 0.
     */
    private void setMaterialList(List<Material> materials) {
        // 所有材料
        if (allMaterials == null) {
            allMaterials = new ArrayList<>();
        }
        allMaterials.clear();
        // 图片材料
        if (imageMaterials == null) {
            imageMaterials = new ArrayList<>();
        }
        imageMaterials.clear();
        // 视频材料
        if (videoMaterials == null) {
            videoMaterials = new ArrayList<>();
        }
        videoMaterials.clear();
        // 填充到集合中
        if (materials != null && materials.size() > 0) {
            // 将视频添加到集合的最前面
            collectVideos(materials);
            // 之后添加所有图片
            collectImages(materials);
            allMaterials.addAll(videoMaterials);
            allMaterials.addAll(imageMaterials);
            // 语音控件
            for (int i = 0; i < materials.size(); i++) {
                Material material = materials.get(i);
                if (material.getCategory() == 2) {
                    audioPlay.setVisibility(VISIBLE);
                    audioPlay.setMaterial(material);
                    break;
                }
            }
        }
        imageAdapter.setData(allMaterials);

        // With no tiles, the video is released and the cover shows the placeholder.
        if (allMaterials.size() != 0) {
            // 设置选择了第一个媒资
            Material firstMaterial = allMaterials.get(0);
            // If the first tile is a video, it is loaded and replaces the cover image. Otherwise
            // no tile is marked, and the first image fills the cover.
            if (firstMaterial.getCategory() == 3) {
                currentVideoIndex = 0;
                setVideo(firstMaterial);
                coverImage.setVisibility(GONE);
                videoPlayer.setVisibility(VISIBLE);
            } else {
                currentVideoIndex = -1;
                coverImage.setVisibility(VISIBLE);
                videoPlayer.setVisibility(GONE);
                if (firstMaterial.getCategory() == 1) {
                    ImageLoader.loadWithPlaceholder(getContext(), firstMaterial.getContent(), R.mipmap.img_default_16_9, coverImage);
                }
            }

            imageAdapter.notifyDataSetChanged();
        } else {
            currentVideoIndex = -1;
            // With no tiles, the previous video is released so it cannot keep playing under the
            // placeholder.
            videoPlayer.release();
            videoPlayer.setVisibility(GONE);
            coverImage.setImageResource(R.mipmap.img_default_16_9);
            coverImage.setVisibility(VISIBLE);
            imageAdapter.notifyDataSetChanged();
        }
    }

    private void setVideo(Material firstMaterial) {
        // The current video is released before the new one is set, so only one video is loaded at
        // a time.
        videoPlayer.release();
        videoPlayer.setVideo(firstMaterial);
    }

    private void collectVideos(List<Material> materials) {
        for (Material material : materials) {
            if (material.getCategory() == 3) {
                videoMaterials.add(material);
            }
        }
    }

    private void collectImages(List<Material> materials) {
        for (Material material : materials) {
            if (material.getCategory() == 1) {
                imageMaterials.add(material);
            }
        }
    }

    public void setOnSpotInfoListener(OnSpotInfoListener listener) {
        this.listener = listener;
    }

    public void open() {
        // The view is made visible first, because reaching the hidden state set it GONE. The state
        // is only set when the sheet is not already collapsed.
        setVisibility(VISIBLE);
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public void setSpotInfo(SpotInfo spot) {
        // The audio player is hidden before setMaterialList, which shows it again only when the
        // spot has audio. open() runs last, so the sheet appears with all its data and scrolled to
        // the top.
        setTitle(spot.getName());
        descView.setText(spot.getDesc());
        audioPlay.setVisibility(GONE);
        setMaterialList(spot.getMaterial());
        recommendAdapter.setData(spot.getRecommend());
        setMerchantList(spot.getMerchant());
        scrollView.scrollTo(0, 0);
        open();
    }

    public boolean isHidden() {
        return bottomSheet.getState() == BottomSheetBehavior.STATE_HIDDEN;
    }

    public void hide() {
        // The isHidden check skips setState when the sheet is already hidden.
        if (!isHidden()) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public interface OnSpotInfoListener {
        void onSpotClick(Spot spot);

        /**
         * The index points into the images-only list, not into the strip positions.
         */
        void onImageClick(ArrayList<Material> materials, int index);
    }
}
