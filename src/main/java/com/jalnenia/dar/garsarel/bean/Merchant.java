package com.jalnenia.dar.garsarel.bean;

/**
 * A merchant shown under a spot's detail.
 */
public class Merchant {
    private String name;
    private String desc;
    private String image;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }
}
