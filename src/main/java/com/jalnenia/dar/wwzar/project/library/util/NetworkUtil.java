/*
 * Reports whether the active network is connected, using the ConnectivityManager from
 * AppContext.mMainContext. A missing manager and no active network both count as offline.
 */
package com.jalnenia.dar.wwzar.project.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnenia.dar.wwzar.project.library.app.AppContext;

/**
 * 网络状态
 */
public class NetworkUtil {

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.mMainContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
