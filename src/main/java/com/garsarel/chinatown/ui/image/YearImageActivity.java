/*
 * Shows a full-screen, swipeable viewer for a list of YearMaterial entries passed in the intent,
 * with a row of page dots. Each page shows either the entry's material image or, for category 1,
 * its video cover. startImageActivity packs the "images" and "position" extras. initListener reads
 * them back, builds ImageAdapter and creates one dot per entry. PageChangeListener moves the
 * enabled dot as pages change, and tapping a page closes the screen.
 */
package com.garsarel.chinatown.ui.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.base.BaseActivity;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.bean.YearMaterial;
import com.garsarel.chinatown.util.DensityUtil;
import com.garsarel.chinatown.ui.widget.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片(多图)查看
 */
public class YearImageActivity extends BaseActivity {

    private ViewPager viewPager;

    private ImageAdapter adapter;

    private LinearLayout pointLayout;

    /**
     * The entries must be an ArrayList so they can be sent as a Serializable extra. position
     * selects the opening page and must be a valid index into that list.
     */
    public static void startImageActivity(Context context, ArrayList<YearMaterial> materials, int position) {
        Intent intent = new Intent(context, YearImageActivity.class);
        intent.putExtra("images", materials);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The screen has no presenter; everything it shows comes from the intent extras.
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pointLayout = (LinearLayout) findViewById(R.id.ll_pro);
        viewPager = (ViewPager) findViewById(R.id.banner);
    }

    @Override
    protected void initView() {
        // The listener is attached here, but the starting dot is enabled by hand in initListener,
        // because the dots are created only after setCurrentItem.
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    @Override
    protected void initListener() {
        Intent intent = getIntent();
        // getSerializableExtra returns a Serializable, so an unchecked cast restores the list that
        // startImageActivity put in.
        @SuppressWarnings("unchecked")
        List<YearMaterial> materials = (List<YearMaterial>) intent.getSerializableExtra("images");
        int position = intent
                .getIntExtra("position", 0);
        adapter = new ImageAdapter(materials);
        // Adjacent pages are separated by a 5dp gap during swipes.
        viewPager.setPageMargin(DensityUtil.dp2px(5.0F));
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        //每张图片一个页面指示点
        for (int i = 0; i < materials.size(); i++) {
            // Every dot after the first gets a 10dp left margin, so the row has gaps between dots
            // but no leading gap.
            ImageView imageView = new ImageView(this);
            if (i != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = DensityUtil.dp2px(10.0F);
                imageView.setLayoutParams(params);
            }
            imageView.setImageResource(R.drawable.selector_not);
            // All dots start disabled; the selected page is shown only by which dot is enabled.
            imageView.setEnabled(false);
            pointLayout.addView(imageView);
        }
        // With fewer than two entries the row is hidden; its single dot is still created and
        // enabled below.
        if (materials.size() < 2) {
            pointLayout.setVisibility(View.GONE);
        }
        // The intent position indexes the dot row directly, so it must be between 0 and size minus
        // 1.
        ImageView childAt = (ImageView) pointLayout.getChildAt(position);
        childAt.setEnabled(true);
    }

    @Override
    protected void onViewClicked(int viewId) {
        // Only the pages register this activity as a click listener, so a tap on any image leaves
        // the viewer.
        onBackPressed();
    }

    @Override
    protected boolean shouldSkipDoubleClick() {
        return true;
    }

    /**
     * Pages are built on demand in instantiateItem and removed in destroyItem. The page object is
     * the view itself, so isViewFromObject compares identities.
     */
    public class ImageAdapter extends PagerAdapter {
        private PhotoView currentView;

        private List<YearMaterial> materials;

        public ImageAdapter(List<YearMaterial> materials) {
            this.materials = materials;
        }

        public View createPage(ViewGroup container, int position) {
            // A null entry still produces a blank page, which keeps page indexes aligned with the
            // dots.
            YearMaterial material = materials.get(position);
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnClickListener(YearImageActivity.this);
            if (material != null) {
                String imageUrl = material.getMaterial();
                // The image URL is chosen by category: an entry with category 1 shows
                // getVedio_cover(), and any other category keeps getMaterial().
                int category = material.getCategory();
                if (category == 1) {
                    // 视频
                    imageUrl = material.getVedio_cover();
                }
                com.garsarel.chinatown.image.ImageLoader.displayImage(YearImageActivity.this, imageUrl, R.mipmap.img_default_16_9, photoView);
            }
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return this.materials.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Records the page the pager last reported as primary.
            currentView = (PhotoView) object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }
    }

    /**
     * 页面滚动监听事件、切换小页面点
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Enables only the dot at the selected index; for example, moving to page 1 of 3
            // enables child 1 and disables 0 and 2.
            for (int i = 0; i < pointLayout.getChildCount(); i++) {
                ImageView childAt = (ImageView) pointLayout.getChildAt(i);
                childAt.setEnabled(position == i);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
