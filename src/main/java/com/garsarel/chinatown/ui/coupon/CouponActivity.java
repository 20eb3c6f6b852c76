/*
 * Shows a coupon screen that has no presenter and no data loading: only a title bar, whose back
 * button acts like the system back key, while the other lifecycle hooks do nothing.
 */
package com.garsarel.chinatown.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.base.BaseActivity;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.ui.widget.TitleBar;

public class CouponActivity extends BaseActivity {

    public static void startCouponActivity(Context context) {
        Intent intent = new Intent(context, CouponActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returning null means there is no presenter, and nothing in this class reads presenter.
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        // The back arrow goes through onBackPressed, so it closes the screen the same way the
        // hardware back key does.
        titleBar.setBackButtonListener(new TitleBar.BackButtonListener(R.drawable.action_bar_back_select) {
            @Override
            public void onBackClick(View v) {
                CouponActivity.this.onBackPressed();
            }
        });
        titleBar.setTitle("我的卡券");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onViewClicked(int id) {

    }
}
