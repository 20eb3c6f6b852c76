/*
 * Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no package registry serves.
 * Only the members the app calls; it does not talk to any share service.
 */
package com.umeng.socialize.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
