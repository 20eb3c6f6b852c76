/*
 * Splash screen that asks for phone, location and storage permissions on every start and, once
 * they are reported granted, moves to MainActivity. The move waits until at least one second has
 * passed since startTime, which initListener records. onStop removes a pending jump, so leaving
 * the screen early doesn't launch MainActivity in the background.
 */
package com.garsarel.chinatown.ui.splash;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.base.BaseActivity;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.utils.PermissionHelper;
import com.garsarel.chinatown.ui.main.MainActivity;

import java.util.HashMap;

public class SplashActivity extends BaseActivity{

    private long startTime;
    /**
     * Maps each permission to the readable name passed along with the request.
     */
    private HashMap<String ,String >permissionMessages = new HashMap<String ,String >(){{
        put(Manifest.permission.READ_PHONE_STATE,"电话权限");
        put(Manifest.permission.ACCESS_FINE_LOCATION,"位置权限");
        put(Manifest.permission.WRITE_EXTERNAL_STORAGE,"存储权限");
    }};

    @Override
    protected int getLayoutId() {
        setTranslucentStatusBar(false);
        return R.layout.activity_splash;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private Handler handler = new Handler();
    private Runnable jumpRunnable = new Runnable(){

        @Override
        public void run() {
            // Finishing the splash keeps it from staying in the task beneath MainActivity.
            MainActivity.startActivity(SplashActivity.this);
            finish();
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

        permissionHelper.setOnGrantedListener(new PermissionHelper.OnGrantedListener() {
                @Override
                public void onGranted() {
                    initPresenter();
                }
            });
    }

    private void initPresenter() {
        //确保闪屏页停留一秒
        long delayTime = 1000 - (System.currentTimeMillis() - startTime);
        // Example: granted 300 ms after startTime gives a 700 ms delay; granted after 1500 ms
        // gives -500, which is clamped to 0.
        delayTime = delayTime >= 0 ? delayTime : 0;
        // Removing any pending jump first means repeated grant callbacks still schedule only one
        // launch.
        handler.removeCallbacks(jumpRunnable);
        handler.postDelayed(jumpRunnable, delayTime);
    }

    @Override
    protected void initListener() {
        startTime=System.currentTimeMillis();
    }

    @Override
    protected void onViewClicked(int resId) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The request is made in onStart, so it runs again each time the screen starts, including
        // after onStop cancelled the jump.
        permissionHelper.requestPermissions(permissionMessages);
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(jumpRunnable);
        super.onStop();
    }
}
