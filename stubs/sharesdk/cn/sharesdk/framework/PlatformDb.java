/*
 * Plain stand-in for ShareSDK (cn.sharesdk), which no package registry serves. Only the members the
 * app calls; it signs in with a stand-in account read from <standin.data>/sharesdk/<platform>.json.
 */
package cn.sharesdk.framework;

/**
 * The signed-in account of a platform; empty (nulls) until showUser completes and after
 * removeAccount.
 */
public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;
    private String platformName;

    void set(String userId, String userName, String userIcon, String platformName) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
        this.platformName = platformName;
    }

    /** For WeChat: the openid. */
    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getPlatformNname() {
        return platformName;
    }
}
