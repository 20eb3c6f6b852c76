/*
 * Holds the integer codes passed in the web screen's "type" extra to select what the screen is
 * used for.
 */
package com.jalnenia.dar.wwzar.ui.webview;

public final class WebType {


    public static int WEB_HELP = 1;//帮助界面
    public static int WEB_HTTP = 2;//网络请求
    public static int WEB_MSG = 3;// 消息提醒详情
    public static int WEB_NET = 4;//网址
    public static int WEB_HTML = 5;//文件



}
