/*
 * Plain holder for a robot debater's student id, display name and avatar address; setters store
 * each value as given and getters return it, so unset text fields stay null and the id stays 0.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

/**
 * A robot debater that fills an empty seat.
 */
public class DebateRobotEntity {
    private long stuId;
    private String nickName;
    private String iconUrl;

    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
