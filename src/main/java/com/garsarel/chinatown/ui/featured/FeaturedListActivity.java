/*
 * Hosts two featured tabs, a video list and an image list, in a ViewPager linked to a TabLayout,
 * and shares an item to WeChat when a tab reports a click. initListener builds the fragment list
 * and the tab titles, both indexed by page position, and then attaches the adapter and links the
 * tabs. Fragments report clicks through featuredClickListener, which opens a ShareDialog that is
 * created on first use and then reused. ViewPagerAdapter attaches that listener again to every
 * fragment the pager hands back, including one the FragmentManager restored instead of taking from
 * the list.
 */
package com.garsarel.chinatown.ui.featured;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garsarel.chinatown.R;
import com.garsarel.chinatown.dialog.ShareDialog;
import com.garsarel.chinatown.base.BaseActivity;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.bean.Featured;
import com.garsarel.chinatown.util.Logger;
import com.garsarel.chinatown.ui.featured.mvp.FeaturedPresenter;
import com.garsarel.chinatown.ui.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class FeaturedListActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Indexed by page position together with titles: position 0 is the video list and position 1
     * is the image list. getCount follows the size of this list.
     */
    private List<Fragment> fragments;
    private ShareDialog shareDialog;
    private String[] titles;

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    public static void startFeaturedListActivity(Context context) {
        Intent intent = new Intent(context, FeaturedListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_featured_list;
    }

    /**
     * Returns null, so this activity runs without a presenter. The fragments bring their own
     * presenters.
     */
    protected FeaturedPresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar();
        viewPager = ((ViewPager) findViewById(R.id.view_pager_content));
        tabLayout = ((TabLayout) findViewById(R.id.view_pager_tab));
    }

    private void setupTitleBar() {
        TitleBar titleBar = ((TitleBar) findViewById(R.id.title_bar));
        titleBar.setTitle("精选");
        titleBar.setBackButtonListener(new TitleBar.BackButtonListener(R.drawable.action_bar_back_select) {
            @Override
            public void onBackClick(View v) {
                FeaturedListActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        // setFeaturedClickListener returns the fragment itself, so each fragment can be configured
        // and added in a single expression.
        fragments = new ArrayList<Fragment>() {
            {
                add(VideoListFragment.newInstance()
                        .setFeaturedClickListener(featuredClickListener));
                add(ImageListFragment.newInstance()
                        .setFeaturedClickListener(featuredClickListener));
            }
        };

        // getPageTitle indexes this array by the same position as fragments, so both must have the
        // same length and order. For example, position 1 gives the second title for
        // ImageListFragment.
        titles = new String[]{"视频", "图片"};
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Called after setAdapter so that the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    protected void onViewClicked(int id) {

    }

    /**
     * As a field initializer, this is assigned when the activity is constructed, so it is already
     * non-null when initListener passes it to the fragments.
     */
    private FeaturedClickListener featuredClickListener = new FeaturedClickListener() {
        @Override
        public void onFeaturedClick(Featured featured) {
            FeaturedListActivity.this.onFeaturedClick(featured);
        }
    };

    private void onFeaturedClick(Featured featured) {
        Logger.log("FeaturedListActivity", "id = " + featured.getId());
        // The dialog and its share listener are created once. Each click only swaps in the clicked
        // item and shows the dialog again.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
                @Override
                public void onShareTimeline(Featured featured) {
                    shareFeatured(SendMessageToWX.Req.WXSceneTimeline, featured);
                }

                @Override
                public void onShareSession(Featured featured) {
                    shareFeatured(SendMessageToWX.Req.WXSceneSession, featured);
                }
            });
        }
        shareDialog.setFeatured(featured);
        shareDialog.show();
    }

    private void shareFeatured(int scene, Featured featured) {
        // Builds the same share page address from the item's id. scene, chosen by the dialog
        // callback, decides between the timeline and a chat session.
        String url = "https://app.example/lightCityShareWeb/index.html?id=" + featured.getId();
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = featured.getContent_title();
        msg.description = featured.getContent_description();

        // An API object is created for each share with signature checking on, and the app id is
        // registered before the request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(req);
    }

    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only when no fragment for the position exists yet in the
            // FragmentManager.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment the FragmentManager already holds, for example one
            // recreated after a configuration change, rather than the instance in fragments. That
            // fragment would have no click listener, so the listener is set again here.
            Object item = super.instantiateItem(container, position);
            if (item instanceof VideoListFragment) {
                ((VideoListFragment) item).setFeaturedClickListener(featuredClickListener);
            } else if (item instanceof ImageListFragment) {
                ((ImageListFragment) item).setFeaturedClickListener(featuredClickListener);
            }
            return item;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
