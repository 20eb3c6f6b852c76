/*
 * Plain stand-in for ShareSDK (cn.sharesdk), which no package registry serves. Only the members the
 * app calls; it signs in with a stand-in account read from <standin.data>/sharesdk/<platform>.json.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Results of a platform action, delivered on the main thread.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
