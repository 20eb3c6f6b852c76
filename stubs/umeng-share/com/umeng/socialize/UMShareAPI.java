/*
 * Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no package registry serves.
 * Only the members the app calls; it does not talk to any share service.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * True when the app that handles the platform is installed on this device.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        PackageManager pm = activity.getPackageManager();
        for (String pkg : packagesOf(platform)) {
            try {
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not this one
            }
        }
        return false;
    }

    /**
     * Package names of the app that handles the platform; any one of them is enough.
     */
    private static String[] packagesOf(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ:
                return new String[]{"com.tencent.mobileqq"};
            case QZONE:
                return new String[]{"com.qzone", "com.tencent.mobileqq"};
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return new String[]{"com.tencent.mm"};
            case SINA:
                return new String[]{"com.sina.weibo"};
            case FACEBOOK:
                return new String[]{"com.facebook.katana"};
            default:
                return new String[]{"com.twitter.android"};
        }
    }

    /**
     * The stand-in opens no platform screen, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
