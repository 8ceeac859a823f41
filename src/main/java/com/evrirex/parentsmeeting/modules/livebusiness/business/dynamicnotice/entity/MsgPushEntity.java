/*
 * Mutable data holder for one pushed message: the sender's nickname and ids, the live id and rooms
 * it targets, a timestamp, the content and an extra payload string. Every string field starts as
 * an empty string rather than null. The setters store whatever they are given, null included,
 * without any checks.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.business.dynamicnotice.entity;

public class MsgPushEntity {

    /**
     * Starts at -1 so an object whose type was never set can be told apart from any real value
     * assigned later.
     */
    private int behaviorType = -1;
    private String fromNickname = "";
    private String fromPsid = "";
    private String fromIrcId = "";
    private String liveId = "";
    private String ircRooms = "";
    /**
     * Left at 0 until setTimestamp is called, because a long field has no explicit default here.
     */
    private long timestamp;
    /**
     * Free-form extra payload kept as an unparsed string; reading its structure is left to the
     * caller.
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
