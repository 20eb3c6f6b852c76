/*
 * Static helpers for storage paths, package versions, screen width and recursive deletion. The
 * path helpers return absolute paths ending in the separator, so callers can append file names
 * directly. getFolderDir prefers the app's external files directory, then its internal one, and
 * uses getSDRootDir when no context is set. The version lookups share getPackageInfo and fall back
 * to "" or 0 when the package is not found.
 */
package com.jalnenia.dar.wwzar.project.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.jalnenia.dar.wwzar.project.library.app.AppContext;

import java.io.File;

/**
 * 目录、版本、屏幕尺寸等通用工具
 */
public class Utils {
    /**
     * 屏幕宽度（px），initScreenSize 之前为系统屏幕宽度
     */
    public static int mScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    /**
     * SD 卡根目录，以分隔符结尾；未挂载时为应用内部文件目录
     */
    public static String getSDRootDir() {
        File root;
        // Internal files are used only when external storage is not mounted and a context exists.
        // With no context, the external path is returned even if storage is unmounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && AppContext.mMainContext != null) {
            root = AppContext.mMainContext.getFilesDir();
        } else {
            root = Environment.getExternalStorageDirectory();
        }
        return root.getAbsolutePath() + File.separator;
    }

    /**
     * 应用文件目录下名为 name 的文件夹（不存在时创建），以分隔符结尾
     */
    public static String getFolderDir(String name) {
        File base = null;
        if (AppContext.mMainContext != null) {
            base = AppContext.mMainContext.getExternalFilesDir(null);
            if (base == null) {
                base = AppContext.mMainContext.getFilesDir();
            }
        }
        // For example, name "video" with an external files directory ".../files" gives
        // ".../files/video/".
        File dir = base == null ? new File(getSDRootDir(), name) : new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 版本名，取不到时为 ""
     */
    public static String getVersion(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 版本号，取不到时为 0
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 记录屏幕宽度
     */
    public static void initScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Replaces the initial value from the system resources with the width of this activity's
        // default display.
        mScreenWidth = metrics.widthPixels;
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 删除文件，或连同其内容删除文件夹
     */
    public static void deleteSDCardFolder(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are deleted first because File.delete fails on a non-empty
                    // directory. If listFiles returns null on an I/O error, only the delete below
                    // is tried.
                    deleteSDCardFolder(child);
                }
            }
        }
        file.delete();
    }
}
