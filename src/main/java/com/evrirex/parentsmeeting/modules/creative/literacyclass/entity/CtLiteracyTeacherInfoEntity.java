/*
 * Teacher block of the detail head: id, name, spell, avatar and teaching text, a flower count with
 * its flag and tip text, and a CtJumpMessage for the teacher item. The head data counts as
 * non-empty only if this block or the course info is present. The int and boolean fields stay 0
 * and false until they are set. The accessors are plain and do no checking.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

import com.evrirex.parentsmeeting.modules.creative.common.entity.CtJumpMessage;

public class CtLiteracyTeacherInfoEntity {

    private String id;
    private String teacherName;
    private String teacherSpell;
    private String avatar;
    private String teachingInfo;
    // 获取到的花朵数
    private int flowerCount;
    /**
     * Set separately from flowerCount, and nothing in this class links the flag to the count.
     */
    private boolean flowerFlag;
    private String flowerCountTip;
    /**
     * Same CtJumpMessage type as the itemJumpMsg held by CtLiteracyCourseDetailChildEntity.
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
