package com.jalnenia.dar.wwzar.project.library.permission;

import java.util.List;

/**
 * 权限检测
 *
 */
public interface CheckPermListener {

    /**
     * 全部权限均已获取
     */
    void onSucceed();

    /**
     * 权限被拒绝
     */
    void onFailed(List<String> deniedPerms);
}
