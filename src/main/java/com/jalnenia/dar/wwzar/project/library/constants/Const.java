/*
 * Shared string constants. COOKIE_CONST is the preferences key under which AppContext persists the
 * cookie; the remaining keys name other stored values and request credentials.
 */
package com.jalnenia.dar.wwzar.project.library.constants;

/**
 * 静态数据类
 */

public final class Const {
    //请求ID和密钥
    public static final String REQUEST_ID = "YOUR_REQUEST_ID";
    public static final String REQUEST_KEY = "YOUR_REQUEST_KEY";
    public static final String REQUEST_KEY_EN = "YOUR_REQUEST_KEY";
    //Sp cookie常量
    public static final String COOKIE_CONST = "cookie_const";
    //用户token
    public static final String USER_TOKEN = "user_token";
    //用户信息
    public static final String USER_INFO_DATA = "user_info_data";
    //用户选择的大区
    public static final String REGIONAL_CHOICE = "regional_choice";
}
