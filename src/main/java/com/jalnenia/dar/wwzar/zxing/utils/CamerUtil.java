/*
 * Static checks for camera hardware: a flash from the package manager's feature list, and a front
 * camera inferred from the camera count when the API level allows the query.
 */
package com.jalnenia.dar.wwzar.zxing.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;

/**
 * 摄像头工具类
 */
public class CamerUtil {

    /**
     * 手机设备是否支持闪光灯
     *
     * @param context 上下文对象
     * @return <code>true</code> 支持 <code>false</code> 不支持
     */
    public static boolean hasFlash(Context context) {
        boolean bo = context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);
        if (bo) {
            return true;
        }
        return false;
    }

    public static boolean isSupportFrontCamera() {
        // Camera.getNumberOfCameras exists only from Gingerbread on, so older devices return false
        // without calling it.
        if (!hasGingerbread())
            return false;
        else {
            int cNum = Camera.getNumberOfCameras();
            // Only a count of exactly 2 gives true; devices reporting 1 or 3 cameras get false.
            if (cNum == 2)
                return true;// 包括前后两个摄像头
            else
                return false;
        }
    }

    public static boolean hasGingerbread() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) ? true : false;
    }
}
