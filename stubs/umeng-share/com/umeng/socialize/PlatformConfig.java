/*
 * Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no package registry serves.
 * Only the members the app calls; it does not talk to any share service.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * Keeps the app keys set for each platform.
 */
public class PlatformConfig {

    static final Map<SHARE_MEDIA, String[]> KEYS = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        put(new String[]{appId, appSecret}, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public static void setQQZone(String appId, String appKey) {
        put(new String[]{appId, appKey}, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        put(new String[]{appKey, appSecret, redirectUrl}, SHARE_MEDIA.SINA);
    }

    private static synchronized void put(String[] keys, SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA platform : platforms) {
            KEYS.put(platform, keys);
        }
    }
}
