/*
 * Builds the fixed storage paths the app uses under a "chinatown" folder on external storage, plus
 * share SDK app id constants. Each path ends in "/", so a file name can be appended to it
 * directly.
 */
package com.jalnenia.dar.garsarel;

import android.os.Environment;

import java.io.File;

public class Config {

    /**
     * Computed once when the class loads, so a storage path change later on is not reflected.
     */
    private final static String HOST_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "chinatown/";
    //下载地址
    private final static String DOWNLOAD_HOST_PATH = HOST_PATH + "download/";
    //视频下载地址
    public final static String VIDEO_DOWNLOAD_PATH = DOWNLOAD_HOST_PATH + "video/";
    //地图下载地址
    public final static String MAP_DOWNLOAD_PATH = DOWNLOAD_HOST_PATH + "map/";


    public final static String SHARE_IMAGE_PATH = HOST_PATH + "share/";

    //头像地址
    public final static String SETTING_AVATAR_PATH = HOST_PATH + "avatar/";

    public final static String APP_ID_WX = "";
    public final static String APP_ID_QQ = "YOUR_QQ_APP_ID";

}
