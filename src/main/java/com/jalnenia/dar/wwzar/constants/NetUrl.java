package com.jalnenia.dar.wwzar.constants;

import com.jalnenia.dar.BuildConfig;
import com.jalnenia.dar.wwzar.project.library.constants.Const;
import com.jalnenia.dar.wwzar.project.library.util.SharedPreferenceUtil;

/**
 * 网络请求地址
 * <p>
 * The values depend on the region the user chose, so they are set by initUrl(), which the
 * application runs at start and again after every region switch.
 */
public final class NetUrl {
    //主机地址(含协议)
    public static String API_HOST_API;
    public static String API_HOST_RES;
    public static String API_HOST_WWW;
    //公共项目ID
    public static String PUBLIC_PROJECT_ID;

    //通用配置
    public static String CONFIG;
    //最新版本，调用方追加"?type=android&versionName=..."
    public static String LATEST_VERSION;
    //项目详情，调用方直接追加项目id或uniqid
    public static String REQUEST_ARPRIJECTS;
    //项目的辨识图，调用方追加"?id=..&per-page=..&page=.."
    public static String REQUEST_DISTINGIUSH_PIC;
    //推荐项目列表(已含"?")，调用方追加"&per-page=..&page=.."
    public static String REQUEST_RECOMMEND;
    //最新项目列表(已含"?")
    public static String REQUEST_NEW;
    //轮播图
    public static String REQUEST_CAROUSELPIC;
    //帮助页(英文)
    public static String REQUEST_HELP_EN;
    //用户协议
    public static String REQUEST_USER_HTTP;
    //支持设备列表页
    public static String DEVICE_PASSED_CH;
    public static String DEVICE_PASSED_EN;
    //检查文件是否已上传，调用方追加"&md5=.."
    public static String CHECK_FILE_URL;
    //文件上传
    public static String UPLOAD_URL;

    /**
     * Prefixes of the list URLs whose answers DataLoader keeps in its cache.
     */
    public static String[] CACHE_URLS;

    private NetUrl() {
    }

    /**
     * The "en" region uses the *_EN hosts and project; any other choice, or none, the plain ones.
     */
    public static void initUrl() {
        boolean en = "en".equals(SharedPreferenceUtil.getInstance().getString(Const.REGIONAL_CHOICE));
        API_HOST_API = en ? BuildConfig.API_HOST_API_EN : BuildConfig.API_HOST_API;
        API_HOST_RES = en ? BuildConfig.API_HOST_RES_EN : BuildConfig.API_HOST_RES;
        API_HOST_WWW = en ? BuildConfig.API_HOST_WWW_EN : BuildConfig.API_HOST_WWW;
        PUBLIC_PROJECT_ID = en ? BuildConfig.PUBLIC_PROJECT_ID_EN : BuildConfig.PUBLIC_PROJECT_ID;

        CONFIG = API_HOST_API + "/v1/config";
        LATEST_VERSION = API_HOST_API + "/v1/app-versions/latest";
        REQUEST_ARPRIJECTS = API_HOST_API + "/v1/ar-projects/";
        REQUEST_DISTINGIUSH_PIC = API_HOST_API + "/v1/tracking-images";
        REQUEST_RECOMMEND = API_HOST_API + "/v1/ar-projects?recommend=1";
        REQUEST_NEW = API_HOST_API + "/v1/ar-projects?sort=-createdAt";
        REQUEST_CAROUSELPIC = API_HOST_API + "/v1/carousels";
        CHECK_FILE_URL = API_HOST_API + "/v1/files/check";
        UPLOAD_URL = API_HOST_API + "/v1/files/upload";

        REQUEST_HELP_EN = API_HOST_WWW + "/en/help";
        REQUEST_USER_HTTP = API_HOST_WWW + "/agreement";
        DEVICE_PASSED_CH = API_HOST_WWW + "/devices";
        DEVICE_PASSED_EN = API_HOST_WWW + "/en/devices";

        CACHE_URLS = new String[]{REQUEST_RECOMMEND, REQUEST_NEW, REQUEST_CAROUSELPIC,
                REQUEST_ARPRIJECTS, REQUEST_DISTINGIUSH_PIC};
    }
}
