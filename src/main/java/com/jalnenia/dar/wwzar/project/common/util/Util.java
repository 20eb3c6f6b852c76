package com.jalnenia.dar.wwzar.project.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.print.PrintHelper;

import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.project.library.util.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * 网络、语言、分享平台名称、打印、数字格式、删除文件等通用工具
 */
public class Util {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前界面语言是否为中文
     */
    @SuppressWarnings("deprecation")
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && "zh".equals(locale.getLanguage());
    }

    /**
     * 分享平台的显示名称
     */
    public static String toShareMedia(Context context, SHARE_MEDIA media) {
        switch (media) {
            case QQ:
                return context.getString(R.string.share_media_qq);
            case QZONE:
                return context.getString(R.string.share_media_qzone);
            case WEIXIN:
                return context.getString(R.string.share_media_wechat);
            case WEIXIN_CIRCLE:
                return context.getString(R.string.share_media_moments);
            case SINA:
                return context.getString(R.string.share_media_sina);
            case FACEBOOK:
                return context.getString(R.string.share_media_facebook);
            case TWITTER:
                return context.getString(R.string.share_media_twitter);
            default:
                return media.toString();
        }
    }

    /**
     * 用系统打印服务打印图片（按纸张缩放）
     */
    public static void print(Context context, Bitmap bitmap) {
        PrintHelper printHelper = new PrintHelper(context);
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        printHelper.printBitmap("Print Bitmap", bitmap);
    }

    /**
     * 浏览次数：不足一万原样显示；一万及以上以“万”为单位，保留一位小数（舍去），去掉“.0”。
     * 例：9999 → "9999"，12345 → "1.2万"，100000 → "10万"
     */
    public static CharSequence formatViewCount(Context context, long viewCount) {
        if (viewCount < 10000) {
            return String.valueOf(viewCount);
        }
        BigDecimal value = BigDecimal.valueOf(viewCount).divide(BigDecimal.valueOf(10000), 1, RoundingMode.DOWN);
        String text = value.stripTrailingZeros().toPlainString();
        return context.getString(R.string.view_count_ten_thousand, text);
    }

    /**
     * 删除文件夹（连同其中所有内容）或文件
     */
    public static void deleteSDCardFolder(File file) {
        Utils.deleteSDCardFolder(file);
    }

    /**
     * 删除文件夹中的所有内容，保留文件夹本身；传入文件时删除该文件
     */
    public static void deleteFolderFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.isDirectory() ? file.listFiles() : new File[]{file};
        if (children != null) {
            for (File child : children) {
                Utils.deleteSDCardFolder(child);
            }
        }
    }
}
