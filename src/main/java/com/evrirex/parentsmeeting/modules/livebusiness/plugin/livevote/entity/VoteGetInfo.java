package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.entity;

/**
 * What the vote plugin knows of the class and the student when it starts: the commit address, the
 * plan (id), class, business, and the student's nick name and IRC id.
 */
public class VoteGetInfo {
    private String url;
    private int id;
    private int classId;
    private int bizId;
    private String ircNick;
    private String stuIRCId;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setIrcNick(String ircNick) {
        this.ircNick = ircNick;
    }

    public void setStuIRCId(String stuIRCId) {
        this.stuIRCId = stuIRCId;
    }
}
