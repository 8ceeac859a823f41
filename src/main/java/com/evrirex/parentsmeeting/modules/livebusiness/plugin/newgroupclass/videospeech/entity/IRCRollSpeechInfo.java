/*
 * Holds one roll-speech record: a type string, plan and interaction ids, the selectPk, selectGroup
 * and selectStu ids with selectStuName, a separate stuId and groupId, and a tcpMsgType number. It
 * is a plain mutable holder. The no-argument constructor leaves every int at 0 and every string at
 * null for field-by-field filling, while the full constructor takes all ten values at once.
 * toString prints every field for logging.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.entity;

public class IRCRollSpeechInfo {
    private String type;
    private int planId;
    private String interactionId;
    private int selectPkId;
    private int selectGroupId;
    private int selectStuId;
    private String selectStuName;
    private int stuId;
    private int groupId;
    private int tcpMsgType;

    public IRCRollSpeechInfo() {
    }

    /**
     * Assigns the ten arguments to the same-named fields one to one. Seven of them are ints
     * sitting side by side, so swapped arguments still compile, and callers must keep exactly this
     * order.
     */
    public IRCRollSpeechInfo(String type, int planId, String interactionId, int selectPkId, int selectGroupId, int selectStuId, String selectStuName, int stuId, int groupId, int tcpMsgType) {
        this.type = type;
        this.planId = planId;
        this.interactionId = interactionId;
        this.selectPkId = selectPkId;
        this.selectGroupId = selectGroupId;
        this.selectStuId = selectStuId;
        this.selectStuName = selectStuName;
        this.stuId = stuId;
        this.groupId = groupId;
        this.tcpMsgType = tcpMsgType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public int getSelectPkId() {
        return selectPkId;
    }

    public void setSelectPkId(int selectPkId) {
        this.selectPkId = selectPkId;
    }

    public int getSelectGroupId() {
        return selectGroupId;
    }

    public void setSelectGroupId(int selectGroupId) {
        this.selectGroupId = selectGroupId;
    }

    public int getSelectStuId() {
        return selectStuId;
    }

    public void setSelectStuId(int selectStuId) {
        this.selectStuId = selectStuId;
    }

    public String getSelectStuName() {
        return selectStuName;
    }

    public void setSelectStuName(String selectStuName) {
        this.selectStuName = selectStuName;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getTcpMsgType() {
        return tcpMsgType;
    }

    public void setTcpMsgType(int tcpMsgType) {
        this.tcpMsgType = tcpMsgType;
    }

    @Override
    public String toString() {
        // The three strings are wrapped in single quotes, so an empty value prints as '' and stays
        // distinct from an unset one, which prints as null. Ints print unquoted, and unset ones
        // show as 0.
        return "IRCRollSpeechInfo{" +
                "type='" + type + '\'' +
                ", planId=" + planId +
                ", interactionId='" + interactionId + '\'' +
                ", selectPkId=" + selectPkId +
                ", selectGroupId=" + selectGroupId +
                ", selectStuId=" + selectStuId +
                ", selectStuName='" + selectStuName + '\'' +
                ", stuId=" + stuId +
                ", groupId=" + groupId +
                ", tcpMsgType=" + tcpMsgType +
                '}';
    }
}
