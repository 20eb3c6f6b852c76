/*
 * Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no package registry serves.
 * Only the members the app calls; it does not talk to any share service.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMedia;
import com.umeng.socialize.media.UMImage;

/**
 * Collects what to share and to which platform. share() reports to the listener on the main
 * thread: onStart, then onResult, or onError when the platform's app is not installed.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private Object media;
    private String subject;
    private String text;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(BaseMedia media) {
        this.media = media;
        return this;
    }

    public ShareAction withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener l = listener;
        final boolean installed = UMShareAPI.get(activity).isInstall(activity, target);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                l.onStart(target);
                if (installed) {
                    l.onResult(target);
                } else {
                    l.onError(target, new IllegalStateException(target + " app is not installed"));
                }
            }
        });
    }
}
