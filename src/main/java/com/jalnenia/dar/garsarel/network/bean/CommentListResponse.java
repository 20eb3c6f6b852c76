/*
 * Carries a page of Comment items on BaseListResponse, and getData returns a new empty list rather
 * than null when unset.
 */
package com.jalnenia.dar.garsarel.network.bean;

import com.jalnenia.dar.garsarel.bean.Comment;

import java.util.ArrayList;
import java.util.List;

public class CommentListResponse extends BaseListResponse{

    private List<Comment> data;

    public List<Comment> getData() {
        return data == null ? new ArrayList<Comment>(): data;
    }

    public void setData(List<Comment> data) {
        this.data = data;
    }
}
