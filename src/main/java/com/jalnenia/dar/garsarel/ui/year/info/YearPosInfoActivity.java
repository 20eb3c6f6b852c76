/*
 * Shows the detail page for one year position. It reads a position id from its launch intent, asks
 * YearPosInfoPresenter for the details, then fills text fields and a ViewPager of materials.
 * setInfo and networkError switch between the content layout and a NetworkErrorView, whose reload
 * repeats the same fetch. The pager's current item, taken from MaterialAdapter.getPrimaryItem,
 * gets the first chance at a back press and has its video stopped in onStop. The location button
 * opens AMapActivity with the last loaded response, and tapping a page opens YearImageActivity on
 * the material list at that index.
 */
package com.jalnenia.dar.garsarel.ui.year.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.MaterialAdapter;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.bean.YearMaterial;
import com.jalnenia.dar.garsarel.network.bean.YearPosInfoResponse;
import com.jalnenia.dar.garsarel.ui.amap.AMapActivity;
import com.jalnenia.dar.garsarel.ui.image.YearImageActivity;
import com.jalnenia.dar.garsarel.ui.widget.NetworkErrorView;
import com.jalnenia.dar.garsarel.ui.widget.OnPageClickListener;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.jalnenia.dar.garsarel.ui.widget.YearMaterialView;

import java.util.ArrayList;

public class YearPosInfoActivity extends BaseActivity<YearPosInfoContract.Presenter>
        implements YearPosInfoContract.View {

    private static final String TAG = "YearPosInfoActivityAddress";

    private TitleBar mTitleBar;
    private TextView tvTitle;
    private TextView tvDesc;
    private View priceLayout;
    private TextView tvPrice;
    private View openTimeLayout;
    private TextView tvOpenTime;
    private TextView tvAddressName;
    private TextView tvAddress;
    private ViewPager viewPager;
    private TextView tvPage;
    private View contentLayout;
    private NetworkErrorView mNetworkErrorView;

    /**
     * Stays null until the first successful setInfo; the location button passes it to the map
     * screen.
     */
    private YearPosInfoResponse mYearPos;

    /**
     * The same list the adapter shows, kept so that a page tap can pass it, with the tapped index,
     * to the full-image screen.
     */
    private ArrayList<YearMaterial> mMaterialList;
    private MaterialAdapter adapter;

    /**
     * The id travels as the "posId" int extra. initData treats -1 as missing, so -1 cannot serve
     * as a real id.
     */
    public static void startYearPosInfoActivity(Context context, int posId) {
        Intent intent = new Intent(context, YearPosInfoActivity.class);
        intent.putExtra("posId", posId);
        context.startActivity(intent);
    }

    @Override
    protected YearPosInfoContract.Presenter createPresenter() {
        return new YearPosInfoPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        tvTitle = findViewById(R.id.year_pos_info_title);
        tvDesc = findViewById(R.id.year_pos_info_desc);
        priceLayout = findViewById(R.id.year_pos_info_price_layout);
        tvPrice = findViewById(R.id.year_pos_info_price);
        openTimeLayout = findViewById(R.id.year_pos_info_open_time_layout);
        tvOpenTime = findViewById(R.id.year_pos_info_open_time);
        tvAddressName = findViewById(R.id.year_pos_info_address_name);
        tvAddress = findViewById(R.id.year_pos_info_address);
        viewPager = findViewById(R.id.year_pos_info_view_pager);
        tvPage = findViewById(R.id.year_pos_info_view_pager_page);
        contentLayout = findViewById(R.id.content_layout);
        mNetworkErrorView = findViewById(R.id.network_error);
    }

    private void initTitle() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle("详情");
        // The title bar's back icon goes through onBackPressed, so the current material can
        // consume that press first.
        mTitleBar.addLeftAction(new TitleBar.ImageAction(R.drawable.action_bar_back_select) {
            @Override
            public void performAction(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initListener() {
        // The activity itself is the click listener; the location button's id is handled in
        // bindClick.
        findViewById(R.id.year_pos_info_location).setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so selecting the third of five pages shows 3/5. adapter
                // is the one created in setInfo.
                tvPage.setText((position + 1) + "/" + adapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setOnTouchListener(new OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                // 启动查看大图
                YearImageActivity.startImageActivity(YearPosInfoActivity.this, mMaterialList,position);
            }
        });

        mNetworkErrorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                // Reload reuses initData, so it re-reads the intent id and sends a new request.
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        int posId = getIntent().getIntExtra("posId", -1);
        // A missing id closes the activity without sending any request.
        if (posId == -1) {
            finish();
            return;
        }
        mPresenter.getInfo(posId);
    }

    @Override
    protected void bindClick(int id) {
        switch (id) {
            case R.id.year_pos_info_location:
                // 启动地图
                AMapActivity.startAMapActivity(this, mYearPos);
                break;
        }
    }

    @Override
    public void setInfo(YearPosInfoResponse info) {
        mNetworkErrorView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        mYearPos = info;
        tvTitle.setText(mYearPos.getTitle());
        tvDesc.setText(mYearPos.getDescription());

        String price = mYearPos.getPrice();
        // The price text is set even when it is empty; only the layout's visibility decides
        // whether it shows.
        tvPrice.setText(price);
        if (price == null || price.isEmpty()) {
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
        }

        // The opening-time row is filled from the explain field and is hidden when that field is
        // null or empty.
        String openTime = mYearPos.getExplain();
        if (openTime == null || openTime.isEmpty()) {
            openTimeLayout.setVisibility(View.GONE);
        } else {
            openTimeLayout.setVisibility(View.VISIBLE);
            tvOpenTime.setText(openTime);
        }

        // ViewPager
        mMaterialList = mYearPos.getData();
        // A new adapter is built on every setInfo, so a reload replaces the pages and the
        // indicator restarts at 1/N.
        adapter = new MaterialAdapter(this, mMaterialList);
        viewPager.setAdapter(adapter);
        tvPage.setText((0 + 1) + "/" + adapter.getCount());
        // The indicator is hidden when there is no material list, or when the only material has
        // category 1. In all other cases its visibility is left as it was.
        if (mYearPos.getData() == null) {
            tvPage.setVisibility(View.GONE);
        } else if (mYearPos.getData().size() == 1
                && mYearPos.getData().get(0).getCategory() == 1) {
            // A single material of category 1 gets no page indicator
            tvPage.setVisibility(View.GONE);
        }

        tvAddressName.setText(mYearPos.getAddress_name());
        tvAddress.setText(mYearPos.getAddress());
    }

    @Override
    public void networkError() {
        mNetworkErrorView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.year_pos_info;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adapter != null) {
            // Only the primary page's video is stopped, and getPrimaryItem may return null.
            YearMaterialView view = adapter.getPrimaryItem();
            if (view != null) {
                view.stopVideo();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (adapter == null) {
            super.onBackPressed();
            return;
        }
        // The primary page gets the back press first. The activity goes back only when there is no
        // adapter, no primary page, or that page's onBackPressed returns false.
        YearMaterialView view = adapter.getPrimaryItem();
        if (view == null) {
            super.onBackPressed();
            return;
        }
        if (!view.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
