/*
 * Shows one featured item looked up by id. initData reads the id from the launching intent and
 * asks FeaturedPresenter for it. The presenter answers with update(), which fills a ViewPager of
 * materials, a page counter, a title and a description, or with networkError(), which shows a
 * reload view that repeats the same request. The share button opens a dialog. Both of its choices
 * load a 100x100 thumbnail of the first material with Glide and send a webpage message to WeChat.
 * initListener uses the views that initView looks up, so initView must run first.
 */
package com.jalnenia.dar.garsarel.ui.featured;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.MaterialAdapter;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.bean.Featured;
import com.jalnenia.dar.garsarel.bean.YearMaterial;
import com.jalnenia.dar.garsarel.dialog.FeaturedShareDialog;
import com.jalnenia.dar.garsarel.ui.image.YearImageActivity;
import com.jalnenia.dar.garsarel.ui.widget.NetworkErrorView;
import com.jalnenia.dar.garsarel.ui.widget.OnPageClickListener;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.jalnenia.dar.garsarel.ui.widget.YearMaterialView;
import com.jalnenia.dar.garsarel.utils.BitmapUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选内容主界面
 */
public class FeaturedActivity extends BaseActivity<FeaturedContract.Presenter> implements FeaturedContract.View {
    private static final String TAG = "FeaturedActivity";
    private ViewPager viewPager;
    private TextView tvTitle;
    private TextView tvDesc;
    private MaterialAdapter adapter;
    private NetworkErrorView mNetworkErrorView;
    /**
     * Item from the latest update(). It stays null until then, so showShareDialog does nothing
     * before the first load.
     */
    private Featured featured;
    private FeaturedShareDialog mFeaturedShareDialog;
    /**
     * Id taken from the intent in initData. -1 means no id was given. The reload listener reuses
     * it.
     */
    private int featuredId;
    private TextView tvPage;
    /**
     * The same list that is handed to the adapter. Tapping a page passes it to the image viewer.
     */
    private ArrayList<YearMaterial> mMaterialList;

    /**
     * The id is stored under the "featured" key, which initData reads with a default of -1.
     * Passing -1 therefore closes the screen at once.
     */
    public static void startFeaturedActivity(Context context, int featured){
        Intent intent = new Intent(context, FeaturedActivity.class);
        intent.putExtra("featured", featured);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_featured;
    }

    @Override
    protected FeaturedContract.Presenter createPresenter() {
        return new FeaturedPresenter();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void initView(Bundle savedInstanceState) {
        setTranslucentStatusBar(false);
        initTitleBar();

        mNetworkErrorView = findViewById(R.id.network_error);
        tvTitle = findViewById(R.id.featured_info_title);
        tvDesc = findViewById(R.id.featured_info_desc);
        viewPager = findViewById(R.id.featured_info_view_pager);
        tvPage = findViewById(R.id.featured_info_view_pager_page);

    }

    /**
     * Clicks on the back button reach bindClick, which handles this id.
     */
    private void initTitleBar() {
        View titleBar = findViewById(R.id.title_bar);
        // From API 21 the status bar is translucent over the content, so the bar is pushed down by
        // the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置titleBar高度和位置
            titleBar.setPadding(0, TitleBar.getStatusBarHeight(), 0, 0);
        }
        findViewById(R.id.action_bar_back).setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.share_layout).setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: position 0 of 5 pages shows "1/5".
                tvPage.setText((position + 1) + "/" + adapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Taps on a page open the full image viewer on the whole list, starting at the tapped
        // position.
        viewPager.setOnTouchListener(new OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                YearImageActivity.startImageActivity(FeaturedActivity.this, mMaterialList, position);
            }
        });

        mNetworkErrorView.setOnClickListener(this);
        mNetworkErrorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                // Repeats the request with the id read in initData.
                mPresenter.getFeaturedInfo(featuredId);
            }
        });

    }

    @Override
    protected void initData() {
        featuredId = getIntent().getIntExtra("featured", -1);
        // -1 is the default from getIntExtra, so a missing id closes the activity without making a
        // request.
        if (featuredId == -1) {
            finish();
            return;
        }
        mPresenter.getFeaturedInfo(featuredId);
    }

    @Override
    protected void bindClick(int id) {
        switch (id) {
            case R.id.action_bar_back:
                onBackPressed();
                break;
            case R.id.share_layout:
                showShareDialog();
                break;
        }
    }

    /**
     * The dialog is created once and reused. Each call hands it the current item before showing
     * it.
     */
    private void showShareDialog(){
        if (featured == null) {
            return;
        }
        if (mFeaturedShareDialog == null) {
            mFeaturedShareDialog = new FeaturedShareDialog(this);
            mFeaturedShareDialog.setOnFeaturedShareListener(new FeaturedShareDialog.OnFeaturedShareListener() {
                @Override
                public void onWechatMoments(Featured featured) {
                    // The Timeline scene posts to Moments, and the Session scene below sends to a
                    // chat.
                    showShare(SendMessageToWX.Req.WXSceneTimeline, featured);
                }

                @Override
                public void onWechat(Featured featured) {
                    showShare(SendMessageToWX.Req.WXSceneSession, featured);
                }
            });
        }
        mFeaturedShareDialog.setFeatured(featured);
        mFeaturedShareDialog.show();
    }

    /**
     * Only the first material supplies the thumbnail. When its category is 1, the video cover URL
     * is used instead of the material URL. If the list is null or empty, nothing is shared and no
     * message appears.
     */
    private void showShare(final int targetScene, final Featured featured) {
        List<YearMaterial> list = featured.getData();
        if (list == null || list.size() <= 0) {
            // 没有内容不分享
            return;
        }
        YearMaterial material = list.get(0);
        String url = material.getMaterial();
        if (material.getCategory() == 1) {
            url = material.getVedio_cover();
        }
        Log.e(TAG, "url = " + url);

        // Glide decodes the image at a 100x100 target and re-encodes it to bytes. A failed load
        // still shares, with a null thumbnail.
        Glide.with(this).load(url).asBitmap().toBytes().into(new SimpleTarget<byte[]>(100, 100) {
            @Override
            public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                share(targetScene, featured, resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                share(targetScene, featured, null);
            }
        });


    }

    /**
     * @param thumbData 可能为null
     */
    private void share(int scene, Featured featured, byte[] thumbData) {
        // The shared page is chosen only by the item's id. For example, id 7 ends the query with
        // "id=7".
        String url = "https://app.example/lightCityShareWeb/index.html?id=" + featured.getId();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = featured.getContent_title();
        message.description = featured.getContent_description();
        // When there is no thumbnail, the app logo from resources is encoded and sent instead.
        if (thumbData == null) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo);
            thumbData = BitmapUtils.bmpToByteArray(bmp);

        }
        message.thumbData = thumbData;// 设置缩略图
        // A new API object is created and registered with the same app id on every share, before
        // sendReq. The true argument asks the SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.scene = scene;
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(req);
    }

    @Override
    public void update(Featured featured) {
        // Hides any error view left from an earlier failed attempt.
        mNetworkErrorView.setVisibility(View.GONE);
        this.featured = featured;
        mMaterialList = featured.getData();
        adapter = new MaterialAdapter(this, mMaterialList);
        viewPager.setAdapter(adapter);
        // The first page is set to "1/N" here, because onPageSelected does not fire for the
        // initial page.
        tvPage.setText((1) + "/" + adapter.getCount());
        // The counter is hidden when there is no data, or when the only item has category 1.
        if (featured.getData() == null) {
            tvPage.setVisibility(View.GONE);
        } else if (featured.getData().size() == 1) {
            YearMaterial material = featured.getData().get(0);
            if (material.getCategory() == 1) {
                tvPage.setVisibility(View.GONE);
            }
        }

        tvTitle.setText(featured.getContent_title());
        tvDesc.setText(featured.getContent_description());
    }

    @Override
    public void networkError() {
        mNetworkErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Stops video in the page that is currently shown, so playback does not continue while the
     * screen is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (adapter != null) {
            YearMaterialView materialView = adapter.getPrimaryItem();
            if (materialView != null) {
                materialView.stopVideo();
            }
        }
    }

    /**
     * The current page's view gets the first chance to consume back, and true means it did.
     * Otherwise back falls through to the default. If there is no adapter or no primary page yet,
     * the default is used directly.
     */
    @Override
    public void onBackPressed() {
        if (adapter == null) {
            super.onBackPressed();
            return;
        }
        YearMaterialView materialView = adapter.getPrimaryItem();
        if (materialView == null) {
            super.onBackPressed();
            return;
        }
        if (!materialView.onBackPressed()) {
            super.onBackPressed();
        }

    }
}
