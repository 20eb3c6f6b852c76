/*
 * Comment author parsed from JSON, holding an avatar and a nick name that are read-only.
 */
package com.jalnenia.dar.garsarel.bean;

/**
 * Author of a comment.
 */
public class User {
    private String avatar;
    private String nick_name;

    public String getAvatar() {
        return avatar;
    }

    public String getNick_name() {
        return nick_name;
    }
}
