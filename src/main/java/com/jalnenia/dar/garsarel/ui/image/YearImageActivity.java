/*
 * Full-screen gallery for YearMaterial items passed in the launching Intent, opening at a given
 * index. startImageActivity stores the list and index under "images" and "position", and initData
 * reads them back under the same keys. initData builds the adapter, adds one indicator dot per
 * item and only then moves the pager to the start page. Each page shows the item's material image,
 * or for category 1 its video cover, and OnBannerPageChangeListener enables just the dot of the
 * selected page. Any click reaching bindClick closes the screen.
 */
package com.jalnenia.dar.garsarel.ui.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.bean.YearMaterial;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.jalnenia.dar.garsarel.ui.widget.TouchImageView;
import com.jalnenia.dar.garsarel.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class YearImageActivity extends BaseActivity {
    /**
     * Indicator strip where child i is the dot for page i.
     */
    private LinearLayout llPro;
    private ViewPager pager;
    private ImageAdapter adapter;

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llPro = findViewById(R.id.ll_pro);
        pager = findViewById(R.id.banner);
    }

    @Override
    protected void initListener() {
        pager.addOnPageChangeListener(new OnBannerPageChangeListener());
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The cast relies on the extra being a serializable List of YearMaterial, as
        // startImageActivity stores it; a missing "position" extra opens page 0.
        List<YearMaterial> images = (List<YearMaterial>) intent.getSerializableExtra("images");
        int position = intent.getIntExtra("position", 0);
        adapter = new ImageAdapter(images);
        // Leaves a 5 dp gap, converted to pixels, between neighbouring pages while swiping.
        pager.setPageMargin(DensityUtil.dip2px(5));
        pager.setAdapter(adapter);
        // Adds one disabled dot per item, each after the first with a 10 dp left margin; 4 items
        // give 4 dots separated by three gaps.
        for (int i = 0; i < images.size(); i++) {
            ImageView pro = new ImageView(this);
            if (i != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = DensityUtil.dip2px(10);
                pro.setLayoutParams(params);
            }
            pro.setImageResource(R.drawable.selector_not);
            pro.setEnabled(false);
            llPro.addView(pro);
        }
        // With a single item the indicator is pointless, so the strip is hidden.
        if (images.size() < 2) {
            llPro.setVisibility(View.GONE);
        }
        // Marks the starting page's dot before the pager moves; position 1 of 3 enables the second
        // dot.
        ImageView iv = (ImageView) llPro.getChildAt(position);
        iv.setEnabled(true);
        // The dots already exist here, so if this fires a page-selected callback, the listener
        // finds every dot in place.
        pager.setCurrentItem(position);
        // The adapter keeps the default getItemPosition answer, so pages already built stay in
        // place rather than being recreated.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void bindClick(int viewId) {
        // Every click routed here closes the gallery, whatever viewId is.
        onBackPressed();
    }

    @Override
    protected boolean allowsFastClicks() {
        return true;
    }

    /**
     * images has to be an ArrayList so it can go into the Intent as a Serializable extra; position
     * should index into it.
     */
    public static void startImageActivity(Context context, ArrayList<YearMaterial> images, int position) {
        Intent intent = new Intent(context, YearImageActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Builds one zoomable TouchImageView per YearMaterial and loads the picture chosen for that
     * item through Glide.
     */
    public class ImageAdapter extends PagerAdapter {

        private List<YearMaterial> list;

        /**
         * 构造函数
         */
        public ImageAdapter(List<YearMaterial> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by the view itself, because instantiateItem returns the view it
            // adds.
            return arg0 == arg1;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            YearMaterial datas = list.get(position);
            TouchImageView image = new TouchImageView(container.getContext());
            // The activity is the click listener for every page image.
            image.setOnClickListener(YearImageActivity.this);
            // A null entry still gets a page, but nothing is loaded into it.
            if (datas != null) {
                // videos show their cover image instead of the material itself
                String default_img = datas.getMaterial();
                if (datas.getCategory() == 1) {
                    default_img = datas.getVedio_cover();
                }
                GlideUtils.loadImage(YearImageActivity.this, default_img, R.mipmap.img_default_16_9, image);
            }
            // Adds the page at full width and height of the pager.
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned for this page.
            container.removeView((View) object);
        }
    }

    private class OnBannerPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
            // Enables only the dot whose index equals the new page; moving to page 2 disables all
            // other dots.
            for (int i = 0; i < llPro.getChildCount(); i++) {
                ImageView iv = (ImageView) llPro.getChildAt(i);
                iv.setEnabled(arg0 == i);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }
}
