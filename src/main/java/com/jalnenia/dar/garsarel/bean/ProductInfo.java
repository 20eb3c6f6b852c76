/*
 * Product detail parsed from server JSON: errcode comes from BaseResponse, and the title, desc and
 * YearMaterial list are only read through getters.
 */
package com.jalnenia.dar.garsarel.bean;

import com.jalnenia.dar.garsarel.network.bean.BaseResponse;

import java.util.ArrayList;

/**
 * Product detail response.
 */
public class ProductInfo extends BaseResponse {
    private String title;
    private String desc;
    private ArrayList<YearMaterial> data;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<YearMaterial> getData() {
        return data;
    }
}
