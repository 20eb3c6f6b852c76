/*
 * Holds process-wide static state: the application context, a main-thread handler, the debug flag,
 * the device language, the environment tag, and the cookie and token. init must run before destory
 * or cleanMemory, since both pass mMainContext to Glide. The cookie is cached in memory and
 * mirrored to shared preferences under COOKIE_CONST. getCookie lazily reloads it from there while
 * the cache is null.
 */
package com.jalnenia.dar.wwzar.project.library.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.jalnenia.dar.wwzar.project.library.net.data.DataLoader;
import com.jalnenia.dar.wwzar.project.library.net.executor.TaskUtil;
import com.jalnenia.dar.wwzar.project.library.util.SharedPreferenceUtil;

import java.util.List;
import java.util.Locale;

import static com.jalnenia.dar.wwzar.project.library.constants.Const.COOKIE_CONST;

/**
 * 应用全局上下文
 */

public final class AppContext {
    public static String ENVIRONMENT;
    public static final Handler mMainHandler = new Handler(Looper.getMainLooper());
    public static Context mMainContext = null;
    public static boolean isDebug;//是否调试模式
    public static String mSystemLanguage; //设备默认语言
    private static String mCookie;       //Cookie
    public static String mToken;         //Token
    public static String TOKEN_LOGIN_URL; //登录请求地址

    /**
     * 初始化应用全局上下文
     *
     * @param context 初始化AppLication
     * @param tag     开发环境
     */
    public static void init(Context context, String tag) {
        // Keeps the application context rather than the passed one, so the static field never pins
        // an Activity.
        mMainContext = context.getApplicationContext();
        //Glide初始化
        Glide.get(mMainContext);
        AppContext.isDebug = isDebug(context);
        // LocaleList exists from API 24. Its first entry is the user's top preference, and older
        // versions fall back to Locale.getDefault.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AppContext.mSystemLanguage = LocaleList.getDefault().get(0).getLanguage();
        } else {
            AppContext.mSystemLanguage = Locale.getDefault().getLanguage();
        }
        ENVIRONMENT = tag;
    }

    /**
     * Tears down in order: pending DataLoader requests, Glide for mMainContext, then TaskUtil. It
     * relies on init having set mMainContext.
     */
    public static void destory() {
        DataLoader.getInstance().clearRequests();
        Glide.with(AppContext.mMainContext).onDestroy();
        TaskUtil.quit();
    }

    public static void setCookie(List<String> cookie) {
        // A null or empty list leaves both the cached and the stored cookie unchanged.
        if (cookie == null || cookie.size() == 0) return;
        AppContext.mCookie = cookie.toString();
        // List.toString yields "[a, b]", so trimming the first and last characters turns ["sid=1",
        // "lang=en"] into "sid=1, lang=en".
        AppContext.mCookie = AppContext.mCookie.substring(1, AppContext.mCookie.length() - 1);
        SharedPreferenceUtil.getInstance().setString(COOKIE_CONST, AppContext.mCookie);
    }

    public static String getCookie() {
        // Null only before the first load. After cleanCookieToken the cache is "", so preferences
        // are not reread.
        if (AppContext.mCookie == null) {
            AppContext.mCookie = SharedPreferenceUtil.getInstance().getString(COOKIE_CONST, "");
            return AppContext.mCookie;
        }
        return AppContext.mCookie;
    }

    //清Cookie和token
    public static void cleanCookieToken() {
        AppContext.mToken = null;
        // Set to "" rather than null, so getCookie returns empty without reloading from
        // preferences.
        AppContext.mCookie = "";
        SharedPreferenceUtil.getInstance().setString(COOKIE_CONST, "");
    }

    public static void cleanMemory() {
        Glide.get(AppContext.mMainContext).clearMemory();
    }

    //判断是否为debug模式
    private static boolean isDebug(final Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the installed application's flags.
        return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }
}
