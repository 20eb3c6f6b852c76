/*
 * Plain stand-in for the Umeng share SDK (com.umeng.socialize), which no package registry serves.
 * Only the members the app calls; it does not talk to any share service.
 */
package com.umeng.socialize.media;

/**
 * A shared link or video: its url, title, thumbnail and description.
 */
public abstract class BaseMedia {

    protected final String url;
    protected String title;
    protected UMImage thumb;
    protected String description;

    protected BaseMedia(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
