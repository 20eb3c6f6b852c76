/*
 * Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no package registry serves.
 * Only the members the app calls; it does not talk to any share service.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMedia {

    public UMWeb(String url) {
        super(url);
    }
}
