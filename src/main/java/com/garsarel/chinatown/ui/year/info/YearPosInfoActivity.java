/*
 * Detail screen for one year position, started with the position id in the "posId" extra. initData
 * finds the views, initView wires the pager, the location button and retry, and initListener reads
 * the id and asks the presenter to load. The presenter answers through setInfo, which fills the
 * texts and the material pager, or networkError, which swaps the content for the error view;
 * retrying calls initListener again. Audio in the current material page is paused on stop and
 * keeps back from leaving while it plays.
 */
package com.garsarel.chinatown.ui.year.info;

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
import com.garsarel.chinatown.bean.YearMaterial;
import com.garsarel.chinatown.network.bean.YearPosInfoResponse;
import com.garsarel.chinatown.ui.amap.AMapActivity;
import com.garsarel.chinatown.ui.image.YearImageActivity;
import com.garsarel.chinatown.ui.widget.AudioPlayer;
import com.garsarel.chinatown.ui.widget.ImageClickListener;
import com.garsarel.chinatown.ui.widget.NetworkErrorView;
import com.garsarel.chinatown.ui.widget.TitleBar;
import com.garsarel.chinatown.ui.year.info.contract.YearPosInfoPresenter;
import com.garsarel.chinatown.ui.year.info.contract.YearPosInfoView;

import java.util.ArrayList;

public class YearPosInfoActivity extends BaseActivity implements YearPosInfoView {

    private TitleBar titleBar;
    private View contentView;
    private NetworkErrorView networkErrorView;
    private TextView titleText;
    private TextView descText;
    private TextView priceText;
    private TextView openTimeText;
    private TextView addressNameText;
    private TextView addressText;
    private ViewPager viewPager;
    private MaterialAdapter materialAdapter;
    private TextView pageText;
    private View priceLayout;

    private YearPosInfoResponse response;
    private ArrayList<YearMaterial> materials;

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    protected YearPosInfoPresenter initPresenter() {
        return new YearPosInfoPresenterImpl();
    }

    /**
     * The id travels as an int extra named "posId", which initListener reads back with -1 meaning
     * absent.
     */
    public static void startYearPosInfoActivity(Context from, int posId) {
        Intent intent = new Intent(from, YearPosInfoActivity.class);
        intent.putExtra("posId", posId);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.year_pos_info;
    }

    /**
     * Has to run before initView, which uses viewPager, pageText and networkErrorView found here.
     */
    @Override
    protected void initData(Bundle savedInstance) {
        attachPresenter();

        titleText = (TextView) findViewById(R.id.year_pos_info_title);
        descText = (TextView) findViewById(R.id.year_pos_info_desc);
        priceLayout = findViewById(R.id.year_pos_info_price_layout);
        priceText = (TextView) findViewById(R.id.year_pos_info_price);
        openTimeText = (TextView) findViewById(R.id.year_pos_info_open_time);
        addressNameText = (TextView) findViewById(R.id.year_pos_info_address_name);
        addressText = (TextView) findViewById(R.id.year_pos_info_address);

        viewPager = (ViewPager) findViewById(R.id.year_pos_info_view_pager);
        pageText = (TextView) findViewById(R.id.year_pos_info_view_pager_page);

        contentView = findViewById(R.id.content_layout);
        networkErrorView = (NetworkErrorView) findViewById(R.id.network_error);
    }

    /**
     * Sets up the title bar with a fixed title and a back button routed through onBackPressed, so
     * the audio check below also applies to it.
     */
    private void attachPresenter() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("详情");
        titleBar.setBackButtonListener(new TitleBar.BackButtonListener(R.drawable.action_bar_back_select) {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Relies on initData having found the views it wires here.
     */
    @Override
    protected void initView() {
        findViewById(R.id.year_pos_info_location).setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows one-based pages: position 2 of 5 materials reads "3/5".
                pageText.setText((position + 1) + "/" + materialAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The touch listener reports taps on a page image and opens the image screen with the
        // whole material list and the tapped position.
        viewPager.setOnTouchListener(new ImageClickListener() {
            @Override
            public void onImageClick(int position) {
                YearImageActivity.startImageActivity(YearPosInfoActivity.this, materials, position);
            }
        });

        networkErrorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                // Retry repeats the id read and the load.
                initListener();
            }
        });
    }

    @Override
    protected void initListener() {
        int posId = getIntent().getIntExtra("posId", -1);
        // A missing id closes the screen without loading anything.
        if (posId == -1)
            finish();
        else
            ((YearPosInfoPresenter) presenter).loadInfo(posId);
    }

    @Override
    protected void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.year_pos_info_location:
                // Passes the whole last response to the map screen; it is null until setInfo has
                // run.
                AMapActivity.startAMapActivity(this, response);
                break;
        }
    }

    @Override
    public void setInfo(YearPosInfoResponse response) {
        // Clears any earlier error state before filling in the content.
        networkErrorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        this.response = response;
        titleText.setText(this.response.getTitle());
        descText.setText(this.response.getDescription());

        String price = this.response.getPrice();
        priceText.setText(price);
        // The price row is hidden when the price is null or empty; its text is set either way.
        if (price == null || price.isEmpty())
            priceLayout.setVisibility(View.GONE);
        else
            priceLayout.setVisibility(View.VISIBLE);

        String openTime = this.response.getExplain();
        // An empty or null explanation falls back to fixed opening hours.
        if (openTime == null || openTime.isEmpty())
            openTime = "9:00-18:00";
        openTimeText.setText(openTime);

        materials = this.response.getData();
        materialAdapter = new MaterialAdapter(this, materials);
        viewPager.setAdapter(materialAdapter);

        // Starts at 1 because the pager opens on its first item; the total comes from the adapter.
        pageText.setText("1/" + materialAdapter.getCount());
        // no page indicator for a single item of category 1
        if (response.getData() == null)
            pageText.setVisibility(View.GONE);
        else if (response.getData().size() == 1
                && response.getData().get(0).getCategory() == 1)
            pageText.setVisibility(View.GONE);
        addressNameText.setText(response.getAddress_name());
        addressText.setText(response.getAddress());
    }

    @Override
    public void networkError() {
        networkErrorView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the current page's player so audio stops once the screen is no longer visible.
        if (materialAdapter != null) {
            AudioPlayer view = materialAdapter.getCurrentView();
            if (view != null)
                view.pause();
        }
    }


    @Override
    public void onBackPressed() {
        // Back leaves only when there is no adapter, no current player, or the player is not
        // playing; while audio plays the press is swallowed and the screen stays.
        if (materialAdapter == null)
            super.onBackPressed();
        else {
            AudioPlayer view = materialAdapter.getCurrentView();
            if (view == null)
                super.onBackPressed();
            else if (!view.isPlaying())
                super.onBackPressed();
        }
    }
}
