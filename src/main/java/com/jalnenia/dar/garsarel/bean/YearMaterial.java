package com.jalnenia.dar.garsarel.bean;

import java.io.Serializable;

/**
 * A material of the year guide, products and featured items. category: 1 video, 2 image (the
 * opposite order from Material). vedio_cover is spelled as the server sends it.
 */
public class YearMaterial implements Serializable {
    private int category;
    private String material;
    private String vedio_cover;

    public int getCategory() {
        return category;
    }

    public String getMaterial() {
        return material;
    }

    public String getVedio_cover() {
        return vedio_cover;
    }
}
