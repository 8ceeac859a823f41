/*
 * Request body for one behavior push, filled in by PushIRCBll.pushIRCMsg and passed to the HTTP
 * manager's requestMsgPush. String fields start as empty strings and behaviorType starts at -1, so
 * fields that are never set are sent as empty strings rather than null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.pushirc.entity;

/**
 *@描述: 隐藏消息推送接口实体类
 */
public class MsgPushEntity {
    /**
     * Milliseconds since the epoch, set from System.currentTimeMillis at push time; 0 until set.
     */
    private long timestamp;
    private int behaviorType = -1;
    private String fromNickname = "";
    private String fromPsid = "";
    private String fromIrcId = "";
    private String liveId = "";
    /**
     * JSON text of the room's chat room ids, copied from the enter config.
     */
    private String ircRooms = "";
    /**
     * JSON text; PushIRCBll may have added a level key before copying it here.
     */
    private String ext = "";
    private String content = "";

    public int getBehaviorType() {
        return behaviorType;
    }

    public void setBehaviorType(int behaviorType) {
        this.behaviorType = behaviorType;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public String getFromPsid() {
        return fromPsid;
    }

    public void setFromPsid(String fromPsid) {
        this.fromPsid = fromPsid;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getIrcRooms() {
        return ircRooms;
    }

    public void setIrcRooms(String ircRooms) {
        this.ircRooms = ircRooms;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromIrcId() {
        return fromIrcId;
    }

    public void setFromIrcId(String fromIrcId) {
        this.fromIrcId = fromIrcId;
    }
}
