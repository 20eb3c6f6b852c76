package com.jalnenia.dar.garsarel.bean;

/**
 * A comment on a spot. parent is the comment it replies to, or null for a top-level comment.
 */
public class Comment {
    private int id;
    private String content;
    /**
     * Server time as "yyyy-MM-ddTHH:mm:ss".
     */
    private String create_time;
    private User user;
    private Comment parent;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public User getUser() {
        return user;
    }

    public Comment getParent() {
        return parent;
    }
}
