package com.jalnenia.dar.wwzar.project.library.permission;

import java.util.List;

/**
 * 全局的处理权限的回调
 */
public interface PermissionCallback {

    /**
     * 权限申请成功
     * @param requestCode 请求的代码
     * @param grantedPerms 请求成功的权限组
     */
    void onPermissionsGranted(int requestCode, List<String> grantedPerms);

    /**
     * 申请的权限全部同意，直接调用这个方法
     */
    void onPermissionsAllGranted();

    /**
     * 权限被拒绝，通常在这里用户自定义参数，询问是否需要再次申请权限
     * @param requestCode 请求的代码
     * @param deniedPerms 请求被拒的权限组
     */
    void onPermissionsDenied(int requestCode, List<String> deniedPerms);
}
