/*
 * Holds the constants for the app's server API and builds the request headers. Every endpoint
 * string is built from HOST, either directly or through the api and most_china prefixes. Because
 * these are compile-time constants, callers hold inlined copies and must be recompiled after a
 * change. ERROR_CODE maps server error codes to user-facing messages. getHeader assembles JSON
 * headers and adds the stored login token when one is present.
 */
package com.jalnenia.dar.garsarel.network;

import com.jalnenia.dar.garsarel.App;
import com.jalnenia.dar.garsarel.utils.LogUtils;
import com.jalnenia.dar.garsarel.utils.UserInfoSP;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 一些网络加载所需的工具类
 */

public class NetworkUtils {

    public static final String RELEASE_HOST = "https://citytour.example/";
    public static final String DEBUG_HOST = "https://t.citytour.example/";
    /**
     * This assignment alone chooses the server, and every URL below is built from it.
     */
    public static final String HOST = RELEASE_HOST;
    public static final String API_HOST = HOST + "api/";
    public static final String MOST_CHINA_HOST = HOST + "most_china/";
    private static final String TAG = "NetworkUtils";

    public static final int ERROR_CODE_SUCCESS = 0;//成功
    public static final int ERROR_CODE_ERROR = -1;//错误
    public static final int ERROR_CODE_NOT_LOGIN = 1007;//未登录
    public static final int ERROR_CODE_NOT_DATA = 4004;//暂无数据
    /**
     * Double-brace initialisation creates an anonymous HashMap subclass, filled when the class
     * loads, and the map stays mutable despite final. The success code 0 has no entry, so get(0)
     * returns null, while -1 gives the network error text.
     */
    public static final Map<Integer, String> ERROR_CODE = new HashMap<Integer, String>() {
        {
            put(ERROR_CODE_ERROR, "网络异常");
            //用户验证&申请验证码
            put(1001, "请输入正确的手机号");
            put(1002, "验证码发送失败");
            put(1003, "验证码输入错误");
            put(ERROR_CODE_NOT_LOGIN, "未登录或登录过时");
            put(1009, "操作频繁，稍后再试");
            put(1010, "验证码已失效，请重新获取");
            put(1020, "该手机号已绑定其它账号");
            //条目数据
            put(ERROR_CODE_NOT_DATA, "暂无数据");
        }
    };

    /**
     * This is the largest int value, so as a page size it places no practical limit on the number
     * of items.
     */
    public static final int BASE_PAGE_SIZE = Integer.MAX_VALUE;

    /**
     * Ends with the hash route and a question mark, so callers append query parameters directly.
     */
    public static final String VIP_URL = HOST + "dist/#/?";

    public static final String URL_USER_GETCAPTCHA = API_HOST + "getcaptcha/";//获取验证码
    public static final String URL_USER_CAPTCHALOGIN = API_HOST + "captchalogin/";//验证码登录
    public static final String URL_FIRSTLOGIN = API_HOST + "firstlogin/";
    public static final String URL_USER_INFO = API_HOST + "userinfo/";//用户信息
    public static final String URL_MEMBEREDIT = API_HOST + "memberedit/";//更新会员信息
    public static final String URL_USEREDITAVATAR = API_HOST + "usereditavatar/";//更新头像
    public static final String URL_USEREDITNAME = API_HOST + "usereditname/";//更新昵称

    public static final String URL_NOTICES = API_HOST + "notices/";//通知列表
    public static final String URL_NOTICE = API_HOST + "notice/";//通知详情
    public static final String URL_NEWNOTICE = API_HOST + "newnotice/";//有无新通知
    public static final String URL_NOTICE_REFRESH = API_HOST + "notice/refresh/";//刷新通知


    public static final String URL_COLLECTS = API_HOST + "collects/";//收藏列表
    public static final String URL_COLLECT = API_HOST + "collect/";//向服务器发送收藏点的相关信息
    public static final String URL_COLLECT_DEL = API_HOST + "collect/del/";//向服务器发送取消收藏点的相关信息
    public static final String URL_SEARCH_HOT = API_HOST + "search/hot/";//获取热词列表
    public static final String URL_SEARCH = API_HOST + "search/";//进行关键词搜索
    public static final String URL_FEEDBACK = API_HOST + "feedback/";//反馈消息
    public static final String URL_ROUTE = API_HOST + "route/";//自定义线路
    public static final String URL_AREA_INFO = API_HOST + "area/";//所有地区
    public static final String URL_SPOT_LIST = API_HOST + "spots/";//景点列表
    public static final String URL_SPOT_INFO = API_HOST + "spot/";//景点详情
    public static final String URL_COMMENTS = API_HOST + "comments/";//评论列表
    public static final String URL_COMMENT = API_HOST + "comment/";//添加评论
    public static final String URL_INFRASTRUCTURE = API_HOST + "infrastructure/";//配套设施
    public static final String URL_COUNT = API_HOST + "count/";
    public static final String URL_SERVICES = API_HOST + "services/";
    public static final String URL_SPOTSEARCH = API_HOST + "spotsearch/";//景点搜索


    public static final String URL_LINESTRING = MOST_CHINA_HOST + "linestring/";
    public static final String URL_SCROLLBAR = MOST_CHINA_HOST + "scrollbar/";
    public static final String URL_PRODUCT = MOST_CHINA_HOST + "product/";
    public static final String URL_PUBLIC_NOTICE = MOST_CHINA_HOST + "notice/";//公共公告
    public static final String URL_SELECT_CONTENT = MOST_CHINA_HOST + "select_content/";
    public static final String URL_ACTIVE_SHOW = MOST_CHINA_HOST + "active_show/";
    public static final String URL_CLICKITEM = MOST_CHINA_HOST + "clickitem/";

    public static final String SHARE_URL = HOST + "lightCityShareWeb/index.html";


    //请求头,已登录时带上 Token
    public static HashMap<String, String> getHeader() {
        // A new map is built on every call, so callers can add or change entries without affecting
        // other requests.
        HashMap<String, String> h = new HashMap<>();
        h.put("Accept", "application/json");
        h.put("Content-Type", "application/json; charset=UTF-8");
        // The token is read from UserInfoSP on every call, so a login or logout takes effect on
        // the next request.
        String token = UserInfoSP.getInstance(App.getInstance()).getToken();
        // Only whether a token exists is logged, never its value.
        LogUtils.d(TAG, "token present = " + (token != null && !token.isEmpty()));
        if (token != null && !token.isEmpty()) {
            // A token of "abc" gives the header value "Token abc". A null or empty token leaves
            // Authorization out, and the request is sent without it.
            h.put("Authorization", "Token " + token);
        }
        return h;
    }
}
