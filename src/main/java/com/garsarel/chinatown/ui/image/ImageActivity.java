/*
 * Shows a full-screen, swipeable viewer for a list of Material images passed in the intent, opened
 * at a given index, with a row of page dots. startImageActivity packs the "images" and "position"
 * extras. initListener unpacks them, builds ImageAdapter and creates one dot per image.
 * PageChangeListener then keeps only the selected page's dot enabled. A tap on any page leaves the
 * viewer. initView and initListener both use the views found in initData.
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
import com.garsarel.chinatown.bean.Material;
import com.garsarel.chinatown.util.DensityUtil;
import com.garsarel.chinatown.ui.widget.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片(多图)查看
 */
public class ImageActivity extends BaseActivity {

    private ViewPager viewPager;

    private ImageAdapter adapter;

    private LinearLayout pointLayout;

    /**
     * The list must be an ArrayList so it can travel as a Serializable extra. position is the
     * index of the first page shown and must lie within the list.
     */
    public static void startImageActivity(Context context, ArrayList<Material> materials, int position) {
        Intent intent = new Intent(context, ImageActivity.class);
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
        // The screen has no presenter; all of its state is taken from the intent.
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pointLayout = (LinearLayout) findViewById(R.id.ll_pro);
        viewPager = (ViewPager) findViewById(R.id.banner);
    }

    @Override
    protected void initView() {
        // The listener is registered before the adapter is set. The starting dot is still enabled
        // by hand at the end of initListener, because the dots are created only after
        // setCurrentItem.
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    @Override
    protected void initListener() {
        Intent intent = getIntent();
        // The extra comes back as a Serializable, so an unchecked cast restores the list that
        // startImageActivity put in.
        @SuppressWarnings("unchecked")
        List<Material> materials = (List<Material>) intent.getSerializableExtra("images");
        int position = intent
                .getIntExtra("position", 0);
        adapter = new ImageAdapter(materials);
        // Adjacent pages are separated by a 5dp gap while swiping.
        viewPager.setPageMargin(DensityUtil.dp2px(5.0F));
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        //每张图片一个页面指示点
        for (int i = 0; i < materials.size(); i++) {
            // Every dot except the first gets a 10dp left margin, so three images lay out as dot,
            // 10dp, dot, 10dp, dot.
            ImageView imageView = new ImageView(this);
            if (i != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = DensityUtil.dp2px(10.0F);
                imageView.setLayoutParams(params);
            }
            imageView.setImageResource(R.drawable.selector_not);
            // All dots start disabled; the current page is marked only by which dot is enabled.
            imageView.setEnabled(false);
            pointLayout.addView(imageView);
        }
        // With a single image the row is hidden, but its dot still exists and is enabled below.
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
        // Only the PhotoView pages register this activity as a click listener, so any tap on an
        // image closes the viewer.
        onBackPressed();
    }

    @Override
    protected boolean shouldSkipDoubleClick() {
        return true;
    }

    /**
     * Pages are built on demand in instantiateItem and removed in destroyItem. The page object is
     * the view itself, so isViewFromObject is a plain identity check.
     */
    public class ImageAdapter extends PagerAdapter {
        private PhotoView currentView;

        private List<Material> materials;

        public ImageAdapter(List<Material> materials) {
            this.materials = materials;
        }

        /**
         * A null material still yields a blank, clickable page, so page indexes stay aligned with
         * the dots.
         */
        public View createPage(ViewGroup container, int position) {
            Material material = materials.get(position);
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnClickListener(ImageActivity.this);
            if (material != null) {
                String imageUrl = material.getContent();
                com.garsarel.chinatown.image.ImageLoader.displayImage(ImageActivity.this, imageUrl, R.mipmap.img_default_16_9, photoView);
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
            // Holds the page the pager reports as primary, replacing it each time the selection
            // settles.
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
            // Enables only the dot whose index matches the new page; for example, selecting page 2
            // of 4 enables child 2 and disables 0, 1 and 3.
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
