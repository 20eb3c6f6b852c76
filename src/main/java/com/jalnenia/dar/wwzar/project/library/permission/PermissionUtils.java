/*
 * Provides two camera-permission helpers. One probes access by opening the default camera and
 * releasing it at once. The other builds an Intent for this app's system details screen, where the
 * user can grant permissions.
 */
package com.jalnenia.dar.wwzar.project.library.permission;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限相关工具
 */
public class PermissionUtils {

    /**
     * 6.0 以下没有运行时权限，能否打开相机即为是否有相机权限
     */
    @SuppressWarnings("deprecation")
    public static boolean hasCameraPermission() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return true;
        } catch (RuntimeException e) {
            // Camera.open throws a RuntimeException whenever it cannot connect, so a camera that
            // is busy elsewhere also reads as false.
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * 打开本应用系统设置页（应用详情）的 Intent
     */
    public static Intent getetPermissionIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }
}
