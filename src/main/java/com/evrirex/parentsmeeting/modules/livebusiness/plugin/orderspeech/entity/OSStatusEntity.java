/*
 * Per-student status record holding the student id, a numeric status code, speech time, source,
 * label title, praise count and a medal. Accessors store and return values unchanged. Status
 * values include -2 and -1 as named constants alongside 0 to 5.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity;

import com.evrirex.base.live.framework.live.entity.MedalEntity;

public class OSStatusEntity {
    private int stuId;
    private int status;
    /**
     * Held as an int. The driver's test payload uses 157000000 here, which is below the int
     * maximum of 2147483647.
     */
    private int speechTime;
    private int source;
    private int labelTitle;
    private int praiseNum;
    /**
     * A single medal per student, unlike the medal array in AIRecResultEntity.
     */
    private MedalEntity medal;

    /**
     * Values that status may take. The driver's test payload uses 0, 1 and -2.
     */
    public static final int ORDER_SPEECH_NO_PERMISSION = -1; // 没有权限
    public static final int ORDER_SPEECH_0 = 0;
    public static final int ORDER_SPEECH_1 = 1;
    public static final int ORDER_SPEECH_2 = 2;
    public static final int ORDER_SPEECH_3 = 3;
    public static final int ORDER_SPEECH_4 = 4;
    public static final int ORDER_SPEECH_5 = 5;
    public static final int ORDER_SPEECH_GRASP_MIC = -2;//抢麦

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSpeechTime() {
        return speechTime;
    }

    public void setSpeechTime(int speechTime) {
        this.speechTime = speechTime;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getLabelTitle() {
        return labelTitle;
    }

    public void setLabelTitle(int labelTitle) {
        this.labelTitle = labelTitle;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public MedalEntity getMedal() {
        return medal;
    }

    public void setMedal(MedalEntity medal) {
        this.medal = medal;
    }
}
