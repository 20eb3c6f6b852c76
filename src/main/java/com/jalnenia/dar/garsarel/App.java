/*
 * Sets up process-wide services when the application starts: an OkHttp client for OkHttpUtils, a
 * VM StrictMode policy, Umeng share platform keys, app context and URL setup, the DataLoader
 * cache-URL list, Umeng analytics and the X5 web core. onCreate keeps the running instance in a
 * static field so other code can reach it and the last AMap location it holds through getInstance.
 * Memory callbacks and termination hand off to AppContext and ActivityUtil.
 */
package com.jalnenia.dar.garsarel;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.amap.api.location.AMapLocation;
import com.jalnenia.dar.wwzar.constants.NetUrl;
import com.jalnenia.dar.wwzar.project.common.util.ActivityUtil;
import com.jalnenia.dar.wwzar.project.library.app.AppContext;
import com.jalnenia.dar.wwzar.project.library.net.data.DataLoader;
import com.jalnenia.dar.wwzar.project.library.util.LogUtil;
import com.jalnenia.dar.garsarel.network.LogInterceptor;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class App extends Application {

    private static App mInstance;
    private AMapLocation aMapLocation;


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance returns this object to any code that later steps in onCreate
        // run; before onCreate it is null.
        mInstance = this;
        initOKHttp();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A builder with nothing enabled gives a policy with no detections or penalties,
            // replacing any VM policy set earlier.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "https://api.weibo.com/oauth2/default.html");
        AppContext.init(this, "prod");
        NetUrl.initUrl();
        // Clearing before adding leaves the list holding exactly NetUrl.CACHE_URLS, read only
        // after NetUrl.initUrl has run.
        DataLoader.getInstance().mCacheUrls.clear();
        Collections.addAll(DataLoader.getInstance().mCacheUrls, NetUrl.CACHE_URLS);

        // Umeng's crash capture is on only when LogUtil reports a non-debug build.
        MobclickAgent.setCatchUncaughtExceptions(!LogUtil.isDebug());
        MobclickAgent.setDebugMode(false);
        initX5();
    }

    private void initOKHttp() {
        // Connect timeout is 1000*60 = 60000 ms (one minute); read and write are 5*1000*60 =
        // 300000 ms (five minutes).
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LogInterceptor("network"))
                .connectTimeout(1000*60, TimeUnit.MILLISECONDS)
                .readTimeout(5*1000*60, TimeUnit.MILLISECONDS)
                .writeTimeout(5*1000*60, TimeUnit.MILLISECONDS)
                .build();

        OkHttpUtils.initClient(okHttpClient);
    }

    public static App getInstance() {
        return mInstance;
    }

    /**
     * Stored as is, with no null check; getaMapLocation returns null until the first call.
     */
    public void setAMapLocation(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
    }


    public AMapLocation getaMapLocation() {
        return aMapLocation;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs during attach, before onCreate, so classes in secondary dex files can load by the
        // time onCreate executes.
        MultiDex.install(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppContext.cleanMemory();
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Every trim level, however mild, triggers the same full cleanMemory as onLowMemory.
        AppContext.cleanMemory();
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, so on real devices this exit path
        // does not run from here.
        ActivityUtil.exit();
    }

    /**
     * Both callbacks are empty, so the result of X5 initialisation, success or failure, is
     * ignored.
     */
    QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean success) {

        }

        @Override
        public void onCoreInitFinished() {

        }
    };
    private void initX5() {
        //初始化X5浏览内核，将cb作为监听传入即可。
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

}
