package com.jalnenia.dar.garsarel.bean;

/**
 * One of the user's collects: cid is the collect record (used to delete it), sid the spot it
 * points at.
 */
public class Collect {
    private int cid;
    private int sid;
    private String name;
    private String desc;
    private String cover;

    public int getCid() {
        return cid;
    }

    public int getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCover() {
        return cover;
    }
}
