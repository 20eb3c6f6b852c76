package com.jalnenia.dar.wwzar.net.bean;

/**
 * 项目详情
 */
public class ARProjectDetailsBean {
    public int id;
    public String uniqid;
    public String name;
    public String description;
    public int viewCount;
    public String coverPicture;
    public String qrcodeUrl;
    public String shareUrl;
    public String appTrackingMode;
    public boolean canFavorite;
    public Author author;

    public static class Author {
        public String username;
        public String picture;
    }
}
