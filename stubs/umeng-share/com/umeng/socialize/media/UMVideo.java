/*
 * Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no package registry serves.
 * Only the members the app calls; it does not talk to any share service.
 */
package com.umeng.socialize.media;

public class UMVideo extends BaseMedia {

    public UMVideo(String url) {
        super(url);
    }
}
