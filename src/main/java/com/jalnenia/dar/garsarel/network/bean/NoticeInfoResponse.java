package com.jalnenia.dar.garsarel.network.bean;

import com.jalnenia.dar.garsarel.bean.Comment;
import com.jalnenia.dar.garsarel.bean.Spot;

import java.util.List;

/**
 * Detail of a reply notice: who replied (source_user_name, avatar), to whom (user_name), the reply
 * and the original comment, the comment the reply goes to (object_id), the thread and its spot.
 */
public class NoticeInfoResponse extends BaseResponse {
    private String user_name;
    private int object_id;
    private String avatar;
    private String source_user_name;
    private String content;
    private String origin_commet_content;
    private List<Comment> comment;
    private Spot spot;

    public String getUser_name() {
        return user_name;
    }

    public int getObject_id() {
        return object_id;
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

    public String getOrigin_commet_content() {
        return origin_commet_content;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public Spot getSpot() {
        return spot;
    }
}
