/*
 * Shows a splash layout, records how the app was launched and, after a 200 ms delay, routes to the
 * Unity player or to a device check screen. onCreate stores the launching URI under scheme for
 * view intents, clears that value for other launches, and sets regional_choice to zh on every
 * start. The delayed runnable then picks the next activity from the device grade and the large
 * memory class, and finishes the splash.
 */
package com.jalnenia.dar.wwzar.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;
import com.jalnenia.dar.wwzar.project.common.util.ActivityUtil;
import com.jalnenia.dar.wwzar.project.library.util.SharedPreferenceUtil;

/**
 * 类描述： 启动界面
 */

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_splash1);

        ActivityUtil.addActivity(this);
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            // A view intent without data leaves any earlier scheme value in place, whereas every
            // other kind of launch clears it.
            if (uri != null) {
                //scheme是呼起app的参数
                SharedPreferenceUtil.getInstance().setString("scheme", uri.toString());
            }
        } else {
            SharedPreferenceUtil.getInstance().setString("scheme", "");
        }
        // Written on every launch, overwriting any region saved earlier, so a choice stored by
        // RegionChoiceActivity does not survive a restart through this screen.
        SharedPreferenceUtil.getInstance().setString("regional_choice", "zh");

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                int grade = NativeUnityBridge.getDeviceGrade(SplashActivity.this);

                ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                int memoryClass = manager.getLargeMemoryClass();
                // Both conditions must hold. For example, grade 2 with 256 MB goes to Unity, while
                // grade 2 with 192 MB or grade 1 with 512 MB goes to DeviceCheckActivity.
                if (grade > 1 && memoryClass >= 256) {
                    Intent intent = new Intent(SplashActivity.this, UnityPlayerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                } else {
                    Intent intent = new Intent(SplashActivity.this, DeviceCheckActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                }

            }
        }, 200);

    }

    private void initViews() {
        ImageView splash = findViewById(R.id.imageview);
        String language = SharedPreferenceUtil.getInstance().getString("Language");
        if (language.contains("zh")) {
            splash.setImageResource(R.mipmap.logo_cn);
        } else {
            splash.setImageResource(R.mipmap.logo_en);
        }
    }

}
