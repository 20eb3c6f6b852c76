/*
 * Shows one spot's details in a bottom sheet. setSpotInfo fills the title, description, media,
 * recommended spots and merchants, then opens the sheet collapsed. Media are split by category:
 * videos (3) come first, then images (1), and the first audio (2) goes to the audio player.
 * selectedMaterialItem links the thumbnail list with the video player, and the audio and video
 * players stop each other when either starts. When the sheet reaches the hidden state, the
 * callback resets scrolling, releases the media and notifies the listener held by the base class.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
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

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.LvCommonAdapter;
import com.jalnenia.dar.garsarel.bean.Material;
import com.jalnenia.dar.garsarel.bean.Merchant;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.bean.SpotInfo;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.jalnenia.dar.garsarel.ui.widget.video.TxVideoPlayerController;
import com.jalnenia.dar.garsarel.ui.widget.video.VideoPlayer;
import com.jalnenia.dar.garsarel.utils.DensityUtil;
import com.jalnenia.dar.garsarel.utils.LogUtils;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * ## 处理逻辑
 * - {@link #setSpotInfo(SpotInfo)} 外部传入SpotInfo信息
 * - {@link #setMerchantList(List)} 商家信息
 * - {@link #setMaterialList(List)} 素材信息
 * - {@link #setVideo(Material)} 设置视频
 * - {@link #addImage(List)}, {@link #addVideo(List)} 添加图片，视频属性放入相应的列表内
 * <p>
 * - {@link #setMaterialList(List)} 设置素材信息
 * - {@link #setTitle(String)} 设置标题
 * <p>
 * - {@link #setMerchantList(List)} 设置商家列表信息
 * <p>
 * - {@link #initListener()} 设置状态改变时的监听器 {@link #mBottomSheet}
 */

public class SpotInfoView extends BaseBottomSheetBehavior {
    private static final String TAG = "SpotInfoView";

    /**
     * Callbacks to the host: a tapped recommended spot, or a tapped image with the image-only list
     * and its index in that list.
     */
    public interface OnSpotInfoListener {
        /**
         * 推荐景点
         */
        void onEnterRecommend(Spot spot);

        /**
         * 浏览大图
         */
        void onVisitBigImage(ArrayList<Material> imageUrls, int id);
    }

    /**
     * 标题栏高度
     */
    private static final int TITLE_HEIGHT = TitleBar.getStatusBarHeight()
            + DensityUtil.dip2px(44);

    private TextView tvName;

    private MoreLineTextView tvDesc;

    private LinearLayout merchantLayout, merchantListView;

    private HorizontalListView lvImage, lvSell;

    private LvCommonAdapter<Spot> mSellAdapter;

    private LvCommonAdapter<Material> mImageAdapter;

    /**
     * Adapter data for the thumbnail strip, holding videos and then images, so its indexes are the
     * adapter positions.
     */
    private List<Material> materialList;

    /**
     * Rebuilt on each setMaterialList; videoList.size() turns a thumbnail position into an index
     * in imageList.
     */
    private ArrayList<Material> imageList, videoList;

    private AudioPlay mAudioPlay;

    private NestedScrollView mScrollView;

    private BottomSheetBehavior mBottomSheetBehavior;

    /**
     * Adapter position of the video loaded in the player, or -1 when the first material is not a
     * video or there are none; the int default is 0 before any data arrives.
     */
    private int selectedMaterialItem;

    private ImageView ivCover;

    private VideoPlayer mVideoPlayer;

    private OnSpotInfoListener mOnSpotInfoListener;

    public SpotInfoView(Context context) {
        this(context, null);
    }

    public SpotInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The order matters: initView looks up the views and the behavior that initListView and
     * initListener then use.
     */
    public SpotInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_spot_info, this);
        initView();
        initListView();
        initListener();
        // Starts hidden, so the panel appears only after open() or setSpotInfo().
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void initListView() {
        // Thumbnail adapter: a video shows the play icon and loads its cover, any other item loads
        // its content as the image source.
        lvImage.setAdapter(mImageAdapter = new LvCommonAdapter<Material>(getContext(), R.layout.item_spot_info_view_image) {
            @Override
            protected void convert(ViewHolder viewHolder, Material item, int position) {
                ImageView iv = viewHolder.getView(R.id.materia_list_item_image);
                // 3: 视频
                if (item.getCategory() == 3) {
                    viewHolder.setVisible(R.id.image_list_item_play, true);
                    GlideUtils.loadImage(mContext, item.getCover(), R.mipmap.img_default_16_9, iv);
                } else {
                    viewHolder.setVisible(R.id.image_list_item_play, false);
                    GlideUtils.loadImage(mContext, item.getContent(), R.mipmap.img_default_16_9, iv);
                }
                // Only the position equal to selectedMaterialItem shows the marker, so every
                // change of that field needs notifyDataSetChanged to redraw.
                if (selectedMaterialItem == position) {
                    viewHolder.setVisible(R.id.materia_list_item_type_video, true);
                } else {
                    viewHolder.setVisible(R.id.materia_list_item_type_video, false);
                }
            }
        });

        // Recommended-spot adapter: small cover, name and description for each spot.
        lvSell.setAdapter(mSellAdapter = new LvCommonAdapter<Spot>(getContext(), R.layout.item_recommend_spot) {
            @Override
            protected void convert(ViewHolder viewHolder, Spot item, int position) {
                ImageView image = viewHolder.getView(R.id.recommend_spot_image);
                GlideUtils.loadImage(SpotInfoView.this.getContext(), item.getSmall_cover(),
                        R.mipmap.img_default_16_9, image);
                viewHolder.setText(R.id.recommend_spot_name, item.getName());
                viewHolder.setText(R.id.recommend_spot_desc, item.getDesc());
            }
        });
    }

    /**
     * 在初始化View时记得调用
     */
    private void initView() {
        ((RelativeLayout.LayoutParams) findViewById(R.id.spot_info_coordinator_layout).getLayoutParams())
                .setMargins(0, TITLE_HEIGHT - DensityUtil.dip2px(75), 0, 0);
        tvName = findViewById(R.id.spot_info_view_spot_name);

        mScrollView = findViewById(R.id.spot_info_view_scroll);

        // All opening, closing and state callbacks go through this behavior of the bottom-sheet
        // child.
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.spot_info_view_bottom_sheet));

        ivCover = findViewById(R.id.spot_cover_image);

        mVideoPlayer = findViewById(R.id.spot_info_video_view);
        TxVideoPlayerController videoPlayerController = new TxVideoPlayerController(getContext());
        mVideoPlayer.setController(videoPlayerController);

        mAudioPlay = findViewById(R.id.spot_info_view_audio_play);

        lvImage = findViewById(R.id.spot_info_view_image_list);
        lvSell = (HorizontalListView) findViewById(R.id.spot_info_view_sell_list);
        tvDesc = findViewById(R.id.spot_info_view_desc);
        merchantLayout = findViewById(R.id.spot_info_view_merchant_Layout);
        merchantListView = (LinearLayout) findViewById(R.id.spot_info_view_merchant_list);
    }

    /**
     * 在设置完成View之后记得设置监听
     */
    private void initListener() {
        // The show-map button only hides the sheet; cleanup happens in the hidden-state callback.
        findViewById(R.id.spot_info_view_show_map).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        mBottomSheetBehavior.setBottomSheetCallback(mBottomSheet);

        lvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Videos take positions 0..videoList.size()-1 and images follow. For example, with
                // 2 videos and 3 images, tapping position 3 passes image index 3 - 2 = 1.
                Material material = mImageAdapter.getItem(position);
                // 3: 视频, 1: 图片
                if (material.getCategory() == 3) {
                    // Tapping the video that is already loaded does nothing; any other video is
                    // loaded and the markers are redrawn.
                    if (selectedMaterialItem != position) {
                        selectedMaterialItem = position;
                        setVideo(material);
                        mImageAdapter.notifyDataSetChanged();
                    }
                } else if (material.getCategory() == 1) {
                    if (mOnSpotInfoListener != null)
                        mOnSpotInfoListener.onVisitBigImage(imageList, position - videoList.size());
                }
            }
        });
        // When a video starts or is prepared, audio stops; onStart also passes the material to
        // Material.count.
        mVideoPlayer.setOnVideoStateListener(new VideoPlayer.OnVideoStateListener() {
            @Override
            public void onStart(Material material) {
                mAudioPlay.stop();
                Material.count(material);
            }

            @Override
            public void onPrepared() {
                mAudioPlay.stop();
            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void onNullVideo() {
                Toast.makeText(getContext(), "没有视频", Toast.LENGTH_SHORT).show();
            }
        });

        // When audio starts, video stops, so the two players do not run together.
        mAudioPlay.setOnStartListener(new AudioPlay.OnStartListener() {
            @Override
            public void onStart() {
                mVideoPlayer.stop();
            }
        });

        // Reports the tapped recommended spot to the host, then stops both players.
        lvSell.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Spot spot = mSellAdapter.getItem(position);
                enterRecommendSpot(spot);
                stopMedia();
            }
        });
    }

    public void stopMedia() {
        mAudioPlay.stop();
        mVideoPlayer.stop();
    }

    /**
     * Returns whatever the video player reports for the back press.
     */
    public boolean onBackPressd() {
        return mVideoPlayer.onBackPressd();
    }


    /**
     * 进入推荐的景点
     */
    private void enterRecommendSpot(Spot spot) {
        // A null spot is ignored and not reported.
        if (spot == null)
            return;
        if (mOnSpotInfoListener != null) {
            mOnSpotInfoListener.onEnterRecommend(spot);
        }
    }

    /**
     * 设置标题
     */
    private void setTitle(String title) {
        tvName.setText(title);
    }

    /**
     * 设置商家列表
     */
    private void setMerchantList(List<Merchant> list) {
        // Old views are removed first so repeated calls do not stack merchants; a null or empty
        // list hides the whole section.
        merchantListView.removeAllViews();  // 清除旧的商家视图

        if (list == null || list.size() == 0) {
            merchantLayout.setVisibility(GONE);
            return;
        }
        merchantLayout.setVisibility(VISIBLE);

        // Adds one MerchantView per merchant, in list order.
        for (Merchant merchant : list) {
            MerchantView merchantView = new MerchantView(getContext());
            merchantView.setMerchant(merchant);

            merchantListView.addView(merchantView);
        }
    }

    /**
     * 设置素材信息，视频排在图片之前
     */
    private void setMaterialList(List<Material> list) {
        // The three lists are created once and then cleared on every call; a null or empty input
        // leaves them all empty.
        if (materialList == null) {
            materialList = new ArrayList<>();
        }
        materialList.clear();

        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        imageList.clear();

        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        videoList.clear();

        if (list != null && list.size() > 0) {
            addVideo(list);

            addImage(list);

            // Example: [image A, video B, audio C, image D] gives [B, A, D]; C appears only in the
            // audio player.
            materialList.addAll(videoList);

            materialList.addAll(imageList);

            // Only the first audio is used. If there is none, the audio view stays as setSpotInfo
            // left it, reset and hidden.
            for (int i = 0; i < list.size(); i++) {
                Material item = list.get(i);
                // 2: 音频
                if (item.getCategory() == 2) {
                    mAudioPlay.setVisibility(VISIBLE);
                    mAudioPlay.setMaterial(item);
                    break;
                }
            }
        }

        mImageAdapter.update(materialList);

        // With no images or videos, the selection is cleared, the player is released and hidden,
        // and the cover shows the default image.
        if (materialList.size() == 0) {
            selectedMaterialItem = -1;
            mVideoPlayer.release();
            mVideoPlayer.setVisibility(GONE);
            ivCover.setVisibility(VISIBLE);
            ivCover.setImageResource(R.mipmap.img_default_16_9);
            return;
        }

        // The first material decides the header. A video is selected at 0, loaded and shown in the
        // player; an image is shown on the cover instead.
        Material material = materialList.get(0);
        if (material.getCategory() == 3) {
            selectedMaterialItem = 0;
            setVideo(material);
            ivCover.setVisibility(GONE);
            mVideoPlayer.setVisibility(VISIBLE);
        } else {
            selectedMaterialItem = -1;
            ivCover.setVisibility(VISIBLE);
            mVideoPlayer.setVisibility(GONE);
            if (material.getCategory() == 1) {
                GlideUtils.loadImage(getContext(), material.getContent(),
                        R.mipmap.img_default_16_9, ivCover);
            }
        }
        // Redraws the thumbnails so the marker matches the new selectedMaterialItem.
        mImageAdapter.notifyDataSetChanged();
    }

    /**
     * Releases the current video before loading the new one.
     */
    private void setVideo(Material material) {
        mVideoPlayer.release();
        mVideoPlayer.setVideo(material);
    }

    /**
     * Collects category 3 items in input order.
     */
    private void addVideo(List<Material> json) {
        for (Material item : json) {
            if (item.getCategory() == 3) {
                videoList.add(item);
            }
        }
    }

    /**
     * Collects category 1 items in input order.
     */
    private void addImage(List<Material> json) {
        for (Material item : json) {
            if (item.getCategory() == 1) {
                imageList.add(item);
            }
        }
    }

    /**
     * Reacts to sheet states. Hidden resets scrolling, hides this view, releases video, resets
     * audio, notifies the listener and turns clicks off. Collapsed turns clicks back on and
     * notifies the listener. Expanded only notifies it.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheet = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            switch (newState) {
                case BottomSheetBehavior.STATE_HIDDEN:
                    mScrollView.scrollTo(0, 0);//恢复原来的状态
                    SpotInfoView.this.setVisibility(GONE);
                    mVideoPlayer.release();   //释放播放器资源
                    mAudioPlay.reset();
                    if (mOnStateChangedListener != null)
                        mOnStateChangedListener.onHide(SpotInfoView.this);
                    // With clicking off, this view does not consume touches while hidden.
                    SpotInfoView.this.setClickable(false);
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    SpotInfoView.this.setClickable(true);
                    if (mOnStateChangedListener != null)
                        mOnStateChangedListener.onCollapsed(SpotInfoView.this);
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    if (mOnStateChangedListener != null)
                        mOnStateChangedListener.onExpanded(SpotInfoView.this);
                    break;
                default:
                    break;
            }
        }

        // Forwards each slide offset to the listener and logs it.
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            if (mOnStateChangedListener != null)
                mOnStateChangedListener.onSlide(SpotInfoView.this, slideOffset);
            LogUtils.d(TAG, "slideOffset = " + slideOffset);
        }
    };

    public void setOnSpotInfoListener(OnSpotInfoListener listener) {
        this.mOnSpotInfoListener = listener;
    }

    /**
     * Makes the view visible, then collapses the sheet from any other state, so an expanded sheet
     * also drops back to collapsed.
     */
    public void open() {
        setVisibility(VISIBLE);
        if (mBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * 设置景区信息
     *
     * @param spotInfo {@link com.jalnenia.dar.garsarel.bean.SpotInfo}
     */
    public void setSpotInfo(SpotInfo spotInfo) {
        setTitle(spotInfo.getName()); // 设置标题
        tvDesc.setText(spotInfo.getDesc());  // 设置描述
        mAudioPlay.reset();
        mAudioPlay.setVisibility(GONE);
        setMaterialList(spotInfo.getMaterial()); // 设置素材信息, 内部会根据传入的数据看是否启用AudioPlay
        mSellAdapter.update(spotInfo.getRecommend());  // 设置推荐
        setMerchantList(spotInfo.getMerchant()); // 设置商家信息
        mScrollView.scrollTo(0, 0);//恢复原来的状态
        open();
    }

    public boolean isClose() {
        return mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN;
    }

    /**
     * Does nothing when already hidden; otherwise the hidden-state callback performs the cleanup.
     */
    public void close() {
        if (isClose())
            return;
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * 选择某一个查看
     */
    public View setSelection(int position) {
        lvImage.setSelection(position);
        View itemView = lvImage.getSelectedView();
        if (itemView != null) {
            return itemView.findViewById(R.id.materia_list_item_image);
        }
        return null;
    }
}
