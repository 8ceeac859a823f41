package com.evrirex.parentsmeeting.modules.livebusiness.plugin.pushirc.entity;

/**
 * The part of a push message a business hands to the push plugin: what the student did
 * (behaviorType), the text and the extra JSON (ext). The push plugin completes it into a
 * {@link MsgPushEntity}.
 */
public class MsgPushEntityPart {
    private int behaviorType;
    private String content;
    private String ext;

    public MsgPushEntityPart() {
    }

    public MsgPushEntityPart(int behaviorType) {
        this.behaviorType = behaviorType;
    }

    public int getBehaviorType() {
        return behaviorType;
    }

    public void setBehaviorType(int behaviorType) {
        this.behaviorType = behaviorType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
