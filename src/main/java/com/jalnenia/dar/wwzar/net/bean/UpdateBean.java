package com.jalnenia.dar.wwzar.net.bean;

import java.util.List;

/**
 * 最新版本信息
 */
public class UpdateBean {
    /**
     * 最新版本号，大于本地 versionCode 时提示更新
     */
    public int code;
    /**
     * 更新说明，每项一行
     */
    public List<String> message;
    /**
     * 0 为可选更新，其他值为强制更新
     */
    public int mandatoryUpdate;
    /**
     * 下载地址
     */
    public String download;
}
