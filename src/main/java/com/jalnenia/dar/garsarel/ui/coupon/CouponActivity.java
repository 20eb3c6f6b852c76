/*
 * Shows a screen with a title and a back icon that calls onBackPressed. It has no presenter and
 * loads no data, and startCouponActivity opens it from a Context.
 */
package com.jalnenia.dar.garsarel.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;

public class CouponActivity extends BaseActivity{

    public static void startCouponActivity(Context context){
        Intent intent = new Intent(context, CouponActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // Returns no presenter, since the screen has nothing to load; the remaining lifecycle
        // hooks below are left empty for the same reason.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.addLeftAction(new TitleBar.ImageAction(R.drawable.action_bar_back_select) {
            @Override
            public void performAction(View view) {
                CouponActivity.this.onBackPressed();
            }
        });
        titleBar.setTitle("我的卡券");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void bindClick(int id) {

    }

    @Override
    protected void initData() {

    }
}
