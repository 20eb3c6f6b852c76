/*
 * Plain stand-in for ShareSDK (cn.sharesdk), which no package registry serves. Only the members the
 * app calls; it signs in with a stand-in account read from <standin.data>/sharesdk/<platform>.json.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * WeChat sign-in.
 */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
