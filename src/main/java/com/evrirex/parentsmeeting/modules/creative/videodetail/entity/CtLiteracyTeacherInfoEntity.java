/*
 * Holds one teacher's display data: id, name and spelling, avatar, teaching description, a flower
 * count with its flag and tip text, and a jump message. All members are plain fields with getters
 * and setters. Nothing keeps the count, flag and tip consistent with one another.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import com.evrirex.parentsmeeting.modules.creative.common.entity.CtJumpMessage;

public class CtLiteracyTeacherInfoEntity {
    private String id;
    private String teacherName;
    private String teacherSpell;
    private String avatar;
    private String teachingInfo;
    /**
     * Changing the count here does not update flowerFlag or flowerCountTip, so a caller that
     * changes one must set the others itself.
     */
    private int flowerCount;
    private boolean flowerFlag;
    private String flowerCountTip;
    /**
     * Jump message payload for this teacher item, null until set.
     */
    private CtJumpMessage itemJumpMsg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherSpell() {
        return teacherSpell;
    }

    public void setTeacherSpell(String teacherSpell) {
        this.teacherSpell = teacherSpell;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTeachingInfo() {
        return teachingInfo;
    }

    public void setTeachingInfo(String teachingInfo) {
        this.teachingInfo = teachingInfo;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public boolean isFlowerFlag() {
        return flowerFlag;
    }

    public void setFlowerFlag(boolean flowerFlag) {
        this.flowerFlag = flowerFlag;
    }

    public String getFlowerCountTip() {
        return flowerCountTip;
    }

    public void setFlowerCountTip(String flowerCountTip) {
        this.flowerCountTip = flowerCountTip;
    }

    public CtJumpMessage getItemJumpMsg() {
        return itemJumpMsg;
    }

    public void setItemJumpMsg(CtJumpMessage itemJumpMsg) {
        this.itemJumpMsg = itemJumpMsg;
    }
}
