/*
 * Launch screen that requests runtime permissions on every start and, once they are held, stores
 * launch data in shared preferences and routes on to the next screen. The permission manager's
 * callback calls start. start saves the URI of a VIEW intent as "scheme", sets the region choice,
 * and after 200 ms picks either the Unity player or the device check screen from the device grade
 * and memory class. Pending routing is dropped in onStop, so a stopped splash opens neither
 * screen, and the next onStart asks for permissions again.
 */
package com.jalnenia.dar.garsarel.ui.splash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;
import com.jalnenia.dar.wwzar.project.library.util.SharedPreferenceUtil;
import com.jalnenia.dar.wwzar.ui.activity.DeviceCheckActivity;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.ui.main.MainActivity;
import com.jalnenia.dar.garsarel.utils.PermissionManager;

import java.util.HashMap;

public class SplashActivity extends BaseActivity {

    /**
     * Maps each permission to request to the display label handed to the permission manager with
     * it.
     */
    private HashMap<String, String> mPermissions = new HashMap<String, String>() {
        {
            put("android.permission.READ_PHONE_STATE", "电话权限");
            put("android.permission.ACCESS_FINE_LOCATION", "位置权限");
            put("android.permission.WRITE_EXTERNAL_STORAGE", "存储权限");
            put("android.permission.CAMERA", "相机权限");
        }
    };

    private final static long DELAY = 1000;

    private Handler mHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            MainActivity.startActivity(SplashActivity.this);
            finish();
        }
    };

    private long startTime;

    @Override
    protected int getLayoutId() {
        // The status bar setup rides on getLayoutId, so it happens whenever the base class asks
        // for the layout.
        setTranslucentStatusBar(false);
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle rootView) {

    }

    @Override
    protected void initData() {
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void initListener() {
        mPermissionManager.setOnPermissionlistener(new PermissionManager.OnPermissionlistener() {
            @Override
            public void onHasPermission() {
                {
                    start();
                }
            }
        });
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void bindClick(int viewId) {

    }

    private void start() {
        Intent currentIntent = getIntent();
        String action = currentIntent.getAction();
        // A launch with another action clears the stored scheme, while a VIEW launch without data
        // leaves the previously stored value in place.
        if ("android.intent.action.VIEW".equals(action)) {
            Uri uri = currentIntent.getData();//检测Intent的Data
            if (uri != null) {
                SharedPreferenceUtil.getInstance().setString("scheme", uri.toString());
            }
        } else {
            SharedPreferenceUtil.getInstance().setString("scheme","");
        }

        SharedPreferenceUtil.getInstance().setString("regional_choice","zh");

        // A grant that fires again, on a later onStart, replaces the pending routing.
        mHandler.removeCallbacksAndMessages(null);
        // Example: grade 2 with a large memory class of 512 MB goes to UnityPlayerActivity, while
        // grade 1, or 192 MB, goes to DeviceCheckActivity. Both branches finish the splash, so
        // Back does not return to it.
        mHandler.postDelayed(new Runnable(){

            @Override
            public void run() {
                int deviceGrade = NativeUnityBridge.getDeviceGrade(SplashActivity.this);
                ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                int largeMemoryClass = manager.getLargeMemoryClass();
                if(deviceGrade>1&& largeMemoryClass>=256){
                    Intent intent = new Intent(SplashActivity.this, UnityPlayerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(SplashActivity.this, DeviceCheckActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }
            }
        }, 200);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on each start, including a return from the background, so the granted callback
        // and start can run again.
        mPermissionManager.requestPermissions(mPermissions);
    }

    @Override
    protected void onStop() {
        // Removing the callbacks here keeps the delayed routing from firing while the activity is
        // stopped.
        mHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }
}
