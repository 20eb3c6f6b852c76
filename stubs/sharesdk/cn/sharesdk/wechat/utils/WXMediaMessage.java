/*
 * Plain stand-in for ShareSDK (cn.sharesdk), which no package registry serves. Only the members the
 * app calls; it signs in with a stand-in account read from <standin.data>/sharesdk/<platform>.json.
 */
package cn.sharesdk.wechat.utils;

/**
 * A message that WeChat hands to the app (WechatHandlerActivity); the app reads none of its
 * content, so it carries none.
 */
public class WXMediaMessage {
}
