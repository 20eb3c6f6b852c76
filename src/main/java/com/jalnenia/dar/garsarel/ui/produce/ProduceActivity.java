/*
 * Shows one product's detail page: a ViewPager of materials with a page counter, a title, a
 * description and a shopping button. The product id arrives as an intent extra, is kept in
 * productId, and is used both by the first load and by the error view's reload. The presenter
 * answers through update or networkError. The MaterialAdapter built in update also decides
 * back-press and onStop handling, through the page view it reports as primary.
 */
package com.jalnenia.dar.garsarel.ui.produce;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.MaterialAdapter;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.bean.ProductInfo;
import com.jalnenia.dar.garsarel.bean.YearMaterial;
import com.jalnenia.dar.garsarel.ui.image.YearImageActivity;
import com.jalnenia.dar.garsarel.ui.widget.NetworkErrorView;
import com.jalnenia.dar.garsarel.ui.widget.OnPageClickListener;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.jalnenia.dar.garsarel.ui.widget.YearMaterialView;
import com.jalnenia.dar.garsarel.utils.WechatUtils;

import java.util.ArrayList;

public class ProduceActivity extends BaseActivity<ProduceContract.Presenter> implements ProduceContract.View {

    private NetworkErrorView mNetworkErrorView;
    private MaterialAdapter adapter;
    private ViewPager mViewPager;
    private TextView tvPage;
    private TextView tvTitle;
    private TextView tvDesc;

    /**
     * Holds the list last received in update, so a page tap can open the image viewer on the same
     * materials.
     */
    private ArrayList<YearMaterial> mMaterialList;

    /**
     * Set in initData and read again by the reload listener, so a retry asks for the same product.
     */
    private int productId;

    public static void startProduceActivity(Context context, int productId) {
        Intent intent = new Intent(context, ProduceActivity.class);
        // The "productId" key must match the one read in initData.
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product;
    }

    @Override
    protected ProduceContract.Presenter createPresenter() {
        return new ProducePresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar();

        mViewPager = findViewById(R.id.view_pager);
        tvPage = findViewById(R.id.view_pager_page);
        tvTitle = findViewById(R.id.product_title);
        tvDesc = findViewById(R.id.product_desc);
        mNetworkErrorView = findViewById(R.id.network_error);
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("商品详情");
        titleBar.addLeftAction(new TitleBar.ImageAction(R.drawable.action_bar_back_select) {
            @Override
            public void performAction(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initListener() {
        // The activity itself is the listener; bindClick below handles the shopping id.
        findViewById(R.id.shopping).setOnClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is one-based: selecting position 0 of 5 pages shows "1/5". It only
                // fires once update has set the adapter.
                tvPage.setText((position + 1) + "/" + adapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setOnTouchListener(new OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                // The image viewer gets the full material list and the tapped index.
                YearImageActivity.startImageActivity(ProduceActivity.this, mMaterialList, position);
            }
        });

        mNetworkErrorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                mPresenter.getInfo(productId);
            }
        });
    }

    @Override
    protected void initData() {
        // A missing extra yields -1, and the screen closes without making a request.
        productId = getIntent().getIntExtra("productId", -1);
        if (productId == -1) {
            finish();
            return;
        }
        mPresenter.getInfo(productId);
    }

    @Override
    protected void bindClick(int id) {
        if (id == R.id.shopping) {
            // Only the shopping button is handled; it launches a mini program through WechatUtils.
            WechatUtils.startWXLaunchMini(this, "YOUR_MINI_PROGRAM_ID");
        }
    }

    @Override
    public void update(ProductInfo productInfo) {
        mNetworkErrorView.setVisibility(View.GONE);

        mMaterialList = productInfo.getData();

        // Each update builds a new adapter, replacing any earlier pages, and resets the counter to
        // "1/N".
        adapter = new MaterialAdapter(this, productInfo.getData());
        mViewPager.setAdapter(adapter);
        tvPage.setText("1/" + adapter.getCount());

        tvTitle.setText(productInfo.getTitle());
        tvDesc.setText(productInfo.getDesc());
    }

    @Override
    public void networkError() {
        // Only the error view is shown; content from an earlier update stays in place beneath it.
        mNetworkErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The current page view gets the first chance to consume back; the activity handles it
        // only when there is no adapter yet, no primary page, or the page returns false.
        if (adapter == null) {
            super.onBackPressed();
            return;
        }
        YearMaterialView primaryItem = adapter.getPrimaryItem();
        if (primaryItem == null) {
            super.onBackPressed();
            return;
        }
        if (!primaryItem.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops video on the current page when the screen leaves the foreground; nothing happens
        // before the first update.
        if (adapter != null) {
            YearMaterialView primaryItem = adapter.getPrimaryItem();
            if (primaryItem != null) {
                primaryItem.stopVideo();
            }
        }
    }
}
