/*
 * Hosts two list fragments, video and image, in a ViewPager whose tabs come from a TabLayout. It
 * creates no presenter of its own. Each fragment gets shareListener, which opens a shared dialog.
 * Both dialog choices go through showShare and share: a Glide thumbnail of the first material,
 * with the app logo as fallback, is sent to WeChat as a webpage message.
 */
package com.jalnenia.dar.garsarel.ui.featured;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.bean.Featured;
import com.jalnenia.dar.garsarel.bean.YearMaterial;
import com.jalnenia.dar.garsarel.dialog.FeaturedShareDialog;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.jalnenia.dar.garsarel.utils.BitmapUtils;
import com.jalnenia.dar.garsarel.utils.LogUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class FeaturedListActivity extends BaseActivity {
    private static final String TAG = "FeaturedListActivity";
    private ViewPager viewPager;
    private TabLayout mTabLayout;
    /**
     * Parallel to tabTitles: entry i of tabTitles labels fragment i, and this order sets the tab
     * order.
     */
    private List<Fragment> fragmentList;
    private String[] tabTitles;

    public static void startFeaturedListActivity(Context context) {
        context.startActivity(new Intent(context, FeaturedListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_featured_list;
    }

    @Override
    protected FeaturedListContract.Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar();

        viewPager = findViewById(R.id.view_pager_content);
        mTabLayout = findViewById(R.id.view_pager_tab);
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("精选");
        titleBar.addLeftAction(new TitleBar.ImageAction(R.drawable.action_bar_back_select) {
            @Override
            public void performAction(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The double-brace initializer builds an anonymous ArrayList. setOnShareListener returns
        // the fragment, which lets the call sit inside add.
        fragmentList = new ArrayList<Fragment>(){{
            add(VideoListFragment.newInstance().setOnShareListener(shareListener));
            add(ImageListFragment.newInstance().setOnShareListener(shareListener));

        }};
        tabTitles = new String[]{"视频", "图片"};
        // The adapter reads fragmentList and tabTitles, so both must be set before setAdapter.
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Builds one tab per page, taking its label from getPageTitle.
        mTabLayout.setupWithViewPager(viewPager);
        // Scrollable mode lets tabs keep their natural width instead of being squeezed to fit.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    protected void bindClick(int id) {

    }

    /**
     * Field initializers run at construction, so this listener is non-null by the time initData
     * hands it to the fragments.
     */
    private OnShareListener shareListener = new OnShareListener() {
        @Override
        public void onShare(Featured featured) {
            showShareDialog(featured);
        }
    };

    private FeaturedShareDialog mFeaturedShareDialog;

    /**
     * Logs the id, then creates the dialog once and reuses it, giving it the chosen item on every
     * call.
     */
    private void showShareDialog(Featured featured){
        LogUtils.d(TAG, "id = " + featured.getId());
        if (mFeaturedShareDialog == null) {
            mFeaturedShareDialog = new FeaturedShareDialog(this);
            mFeaturedShareDialog.setOnFeaturedShareListener(new FeaturedShareDialog.OnFeaturedShareListener() {
                @Override
                public void onWechatMoments(Featured featured) {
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
     * An inner class, so it reads fragmentList and tabTitles straight from the activity.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int positon) {
            // FragmentPagerAdapter only calls this when the FragmentManager holds no fragment for
            // the position.
            return fragmentList.get(positon);
        }

        /**
         * After a restore the pager reuses the fragments it kept, so they get the share listener
         * here too.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Super either returns a fragment already kept by the FragmentManager or one built
            // through getItem.
            Object item = super.instantiateItem(container, position);
            if (item instanceof VideoListFragment) {
                ((VideoListFragment) item).setOnShareListener(shareListener);
            } else if (item instanceof ImageListFragment) {
                ((ImageListFragment) item).setOnShareListener(shareListener);
            }
            return item;
        }

        @Override
        public int getCount() {
            // Two pages, matching the two titles.
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Same flow as the single-item screen. An empty or null list shares nothing. Category 1 uses
     * the video cover, and a failed Glide load shares with a null thumbnail.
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
        // The page is chosen only by the item id. The message carries the item title and
        // description.
        String url = "https://app.example/lightCityShareWeb/index.html?id=" + featured.getId();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = featured.getContent_title();
        message.description = featured.getContent_description();
        // A null thumbnail is replaced by the encoded app logo.
        if (thumbData == null) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo);
            thumbData = BitmapUtils.bmpToByteArray(bmp);

        }
        message.thumbData = thumbData;// 设置缩略图
        // Creates and registers the API with the app id on every share, just before sending to the
        // chosen scene.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.scene = scene;
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(req);
    }

}
