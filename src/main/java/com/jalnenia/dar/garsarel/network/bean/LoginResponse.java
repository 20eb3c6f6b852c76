package com.jalnenia.dar.garsarel.network.bean;

/**
 * Answer of the SMS-code login and of the WeChat first-login check. An empty mobile means the
 * WeChat user has no number bound yet.
 */
public class LoginResponse extends BaseResponse {
    private String token;
    private int id;
    private String mobile;
    private String avatar;
    private String nick_name;

    public String getToken() {
        return token;
    }

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick_name() {
        return nick_name;
    }
}
