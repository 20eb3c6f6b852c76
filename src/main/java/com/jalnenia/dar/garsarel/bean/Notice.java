package com.jalnenia.dar.garsarel.bean;

import java.io.Serializable;

/**
 * A reply notice for the user. status 1 is unread; the list sets it to 2 once opened.
 * Serializable because it travels in the "notice" extra.
 */
public class Notice implements Serializable {
    private int id;
    private String create_time;
    private int status;
    private String avatar;
    private String source_user_name;
    private String content;

    public int getId() {
        return id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSource_user_name() {
        return source_user_name;
    }

    public String getContent() {
        return content;
    }
}
