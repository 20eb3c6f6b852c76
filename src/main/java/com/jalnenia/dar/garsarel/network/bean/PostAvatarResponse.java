package com.jalnenia.dar.garsarel.network.bean;

/**
 * Answer of the avatar upload: the URL of the stored avatar.
 */
public class PostAvatarResponse extends BaseResponse {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
