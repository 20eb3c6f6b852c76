/*
 * Spot detail parsed from server JSON; errcode from BaseResponse says whether the request
 * succeeded. Only comment_count and is_collect have setters, so these two can be changed on the
 * held object, for example after a comment or a collect, while every other field stays as parsed.
 */
package com.jalnenia.dar.garsarel.bean;

import com.jalnenia.dar.garsarel.network.bean.BaseResponse;

import java.util.List;

/**
 * Spot detail response: its materials, recommended spots, merchants, comment count and whether
 * the user has collected it.
 */
public class SpotInfo extends BaseResponse {
    private int id;
    private String name;
    private String desc;
    private List<Material> material;
    private List<Spot> recommend;
    private List<Merchant> merchant;
    private int comment_count;
    private boolean is_collect;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public List<Material> getMaterial() {
        return material;
    }

    public List<Spot> getRecommend() {
        return recommend;
    }

    public List<Merchant> getMerchant() {
        return merchant;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public boolean isIs_collect() {
        return is_collect;
    }

    /**
     * The field keeps the JSON key is_collect, which is why the accessors are named isIs_collect
     * and setIs_collect.
     */
    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }
}
