package com.jalnenia.dar.wwzar.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 项目列表（推荐、最新）的一页
 */
public class MainDataBean {
    public Meta _meta;
    public List<DataItem> items;

    /**
     * 分页信息
     */
    public static class Meta {
        public int currentPage;
        public int pageCount;
    }

    /**
     * 列表中的一个项目；可序列化，作为 Intent 参数 "projectData" 传给项目详情
     */
    public static class DataItem implements Serializable {
        public int id;
        public String uniqid;
        public String name;
        public String description;
        public int viewCount;
        public String coverPicture;
        public String appTrackingMode;
        public Author author;
    }

    public static class Author implements Serializable {
        public String username;
        public String picture;
    }
}
