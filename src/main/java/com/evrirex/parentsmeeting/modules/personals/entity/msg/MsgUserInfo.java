package com.evrirex.parentsmeeting.modules.personals.entity.msg;

/**
 * A user in a message or conversation: id, name, type (3 is an official account), avatar, level
 * icon and home page.
 */
public class MsgUserInfo {
    private String userId;
    private String username;
    private int userType;
    private String avatar;
    private String levelIcon;
    private String jumpUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
