/*
 * Shows one product: a ViewPager of its materials with an 'n/total' page counter, its title and
 * description, a shopping button that opens WeChat, and a network error view with retry. The
 * product id arrives as the 'productId' intent extra, read in initListener. A missing id closes
 * the screen; otherwise the presenter loads the product and calls update or networkError. update
 * builds the MaterialAdapter and keeps the material list for the full-screen image viewer. The
 * adapter's current AudioPlayer page gets first say on back presses and is stopped whenever the
 * activity stops.
 */
package com.garsarel.chinatown.ui.produce;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.adapter.MaterialAdapter;
import com.garsarel.chinatown.base.BaseActivity;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.bean.ProductInfo;
import com.garsarel.chinatown.bean.YearMaterial;
import com.garsarel.chinatown.ui.image.YearImageActivity;
import com.garsarel.chinatown.ui.produce.ProduceContract.ProducePresenter;
import com.garsarel.chinatown.ui.produce.ProduceContract.ProduceView;
import com.garsarel.chinatown.ui.widget.AudioPlayer;
import com.garsarel.chinatown.ui.widget.ImageClickListener;
import com.garsarel.chinatown.ui.widget.NetworkErrorView;
import com.garsarel.chinatown.ui.widget.TitleBar;
import com.garsarel.chinatown.util.WeChatHelper;

import java.util.ArrayList;

/**
 * Description : 商品详情页
 */
public class ProduceActivity extends BaseActivity implements ProduceView {
    private ViewPager viewPager;
    private TextView pageIndicator;
    private TextView titleView;
    private TextView descView;

    private MaterialAdapter materialAdapter;
    /**
     * The same list handed to MaterialAdapter; it is passed with the tapped index to
     * YearImageActivity.
     */
    private ArrayList<YearMaterial> materials;

    private NetworkErrorView errorView;

    /**
     * Set from the intent in initListener and reused by the retry handler.
     */
    private int productId;

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    /**
     * The id travels as the int extra 'productId'; initListener treats -1 as missing.
     */
    public static void startProduceActivity(Context context, int id) {
        Intent intent = new Intent(context, ProduceActivity.class);
        intent.putExtra("productId", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product;
    }

    protected ProducePresenter initPresenter() {
        return new ProducePresenterImpl();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        attachPresenter();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pageIndicator = (TextView) findViewById(R.id.view_pager_page);
        titleView = (TextView) findViewById(R.id.product_title);
        descView = (TextView) findViewById(R.id.product_desc);

        errorView = (NetworkErrorView) findViewById(R.id.network_error);
    }

    private void attachPresenter() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("商品详情");
        titleBar.setBackButton(new TitleBar.BackButtonListener(R.drawable.action_bar_back_select) {
            @Override
            public void onAction(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        // Registers the activity itself as the listener; the shopping button's id is matched in
        // onViewClicked.
        findViewById(R.id.shopping).setOnClickListener(this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page indices start at zero, so selecting index 2 of 3 materials shows 3/3; pages
                // exist only after update has set materialAdapter.
                pageIndicator.setText((i + 1) + "/" + materialAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // A tap on the pager arrives as onImageClick, and its index is forwarded together with the
        // whole material list.
        viewPager.setOnTouchListener(new ImageClickListener() {
            @Override
            public void onImageClick(int i) {
                YearImageActivity.startImageActivity(ProduceActivity.this, materials, i);
            }
        });

        errorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                ((ProducePresenter)presenter).loadProduct(productId);
            }
        });
    }

    @Override
    protected void initListener() {
        // -1 is the default when the extra is missing, so in that case the screen closes instead
        // of loading.
        productId = getIntent().getIntExtra("productId", -1);
        if (productId == -1) {
            finish();
        }else {
            ((ProducePresenter) presenter).loadProduct(productId);
        }
    }

    @Override
    protected void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.shopping:
                // Opens WeChat for the account id given here.
                WeChatHelper.openWeChat(ProduceActivity.this, "YOUR_WECHAT_ACCOUNT_ID");
                break;
        }
    }

    @Override
    public void update(ProductInfo info) {
        errorView.setVisibility(View.GONE);

        // materials and the adapter both use info.getData(), so the pager and the image viewer see
        // the same items.
        materials = info.getData();
        materialAdapter = new MaterialAdapter(ProduceActivity.this, info.getData());
        viewPager.setAdapter(materialAdapter);
        // Resets the counter to the first page, for example 1/4 for four materials.
        pageIndicator.setText("1/" + materialAdapter.getCount());
        titleView.setText(info.getTitle());
        descView.setText(info.getDesc());
    }

    @Override
    public void networkError() {
        // Only the error view is shown; the title, description and pager keep whatever they
        // already held.
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // the current page gets the chance to consume the back press first
        if (materialAdapter == null) {
            super.onBackPressed();
        } else {
            // If handleBack returns true, the page has consumed the press. A false result, a
            // missing current page or a missing adapter all fall back to the normal back action.
            AudioPlayer currentView = materialAdapter.getCurrentView();
            if (currentView == null) {
                super.onBackPressed();
            }else {
                boolean play = currentView.handleBack();
                if (!play) {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the current page when the activity stops; nothing happens before update has
        // created the adapter.
        if (materialAdapter != null) {
            AudioPlayer currentView = materialAdapter.getCurrentView();
            if (currentView != null) {
                currentView.stop();
            }
        }
    }

}
