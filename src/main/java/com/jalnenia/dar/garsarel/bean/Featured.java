package com.jalnenia.dar.garsarel.bean;

import com.jalnenia.dar.garsarel.network.bean.BaseResponse;

import java.util.ArrayList;

/**
 * A featured item (video or image set), both as a list entry and as the detail response.
 */
public class Featured extends BaseResponse {
    private int id;
    private String content_title;
    private String content_description;
    private ArrayList<YearMaterial> data;

    public int getId() {
        return id;
    }

    public String getContent_title() {
        return content_title;
    }

    public String getContent_description() {
        return content_description;
    }

    public ArrayList<YearMaterial> getData() {
        return data;
    }
}
