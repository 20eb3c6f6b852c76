package com.jalnenia.dar.wwzar.net.bean;

import java.util.List;

/**
 * 项目识别图列表的一页
 */
public class TrackingImageBean {
    public Meta _meta;
    public List<DataItem> items;

    public static class Meta {
        public int currentPage;
        public int pageCount;
    }

    public static class DataItem {
        /**
         * 1 为隐藏的识别图
         */
        public int trackImageHide;
        /**
         * 缩略图地址（已含 "?"，可直接追加 "&" 参数）
         */
        public String trackThumbUrl;
    }
}
