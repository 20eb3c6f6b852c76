/*
 * Profile response parsed from server JSON and only read through getters. Every field is a string
 * except collect, whose entries are Collect records, and errcode from BaseResponse says whether
 * the request succeeded.
 */
package com.jalnenia.dar.garsarel.bean;

import com.jalnenia.dar.garsarel.network.bean.BaseResponse;

import java.util.List;

/**
 * The logged-in user's profile and latest collects.
 */
public class UserInfo extends BaseResponse {
    private String avatar;
    private String nick_name;
    private String id_card;
    private String birthday;
    private String address;
    private List<Collect> collect;

    public String getAvatar() {
        return avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getId_card() {
        return id_card;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public List<Collect> getCollect() {
        return collect;
    }
}
