package com.jalnenia.dar.wwzar.net.bean;

import java.util.List;

/**
 * 轮播图
 */
public class CarouselBean {
    public List<ItemPic> items;

    public static class ItemPic {
        /**
         * 点击后打开的地址
         */
        public String url;
        /**
         * 图片地址
         */
        public String picture;
    }
}
