package com.evrirex.common.irc.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * What the live-room chat starts with: the student's chat id (its nickname), the live and its
 * type, the chat app id and key, the rooms to join, and the student's chat account.
 */
public class IrcInitEntity {

    private final String nickname;
    private final String liveId;
    private final String liveType;
    private final String appId;
    private final String appKey;
    private final List<String> roomIds;
    private String classId = "";
    private String psimId;
    private String psimKey;
    /**
     * Every user of the room is listed (otherwise only part of them).
     */
    private boolean alluser = true;

    public IrcInitEntity(String nickname, String liveId, String liveType, String appId, String appKey,
                         List<String> roomIds) {
        this.nickname = nickname;
        this.liveId = liveId;
        this.liveType = liveType;
        this.appId = appId;
        this.appKey = appKey;
        this.roomIds = roomIds != null ? roomIds : new ArrayList<String>();
    }

    public String getNickname() {
        return nickname;
    }

    public String getLiveId() {
        return liveId;
    }

    /**
     * The business line of the chat is the live type.
     */
    public String getBusinessId() {
        return liveType;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public List<String> getRoomIds() {
        return roomIds;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getPsimId() {
        return psimId;
    }

    public void setPsimId(String psimId) {
        this.psimId = psimId;
    }

    public String getPsimKey() {
        return psimKey;
    }

    public void setPsimKey(String psimKey) {
        this.psimKey = psimKey;
    }

    public boolean isAlluser() {
        return alluser;
    }

    public void setAlluser(boolean alluser) {
        this.alluser = alluser;
    }
}
