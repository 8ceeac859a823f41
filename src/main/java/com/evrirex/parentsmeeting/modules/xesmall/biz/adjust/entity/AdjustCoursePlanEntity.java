/*
 * Holds the result of adjusting a lesson plan: status, type and message, plus the old and new node
 * sets as StudyChapterTaskEntity values. It is Serializable and has only private fields behind
 * plain getters and setters, with no logic of its own. Both plan entities start null and stay null
 * until set, so readers must check them before walking their nodes.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity;

import java.io.Serializable;

public class AdjustCoursePlanEntity implements Serializable {
    /**
     * 成功状态
     */
    public final static int SUCCESS_STATE = 1;
    /**
     * 弹出型调课
     */
    public final static int DIALOG_TYPE = 1;

    /**
     * status : 1
     * type : 1 节点信息在nodeList数组，1单节点 2多节点
     * msg : 解锁 17:23
     * oldPlanEntity : {"nodeList":[{"nodeStatus":1,"nodeLabelList":[{"label":"解锁"}],"isRemindUnlockClass":2,
     * "disableUnlockClass":0,"endTm":"2020-07-01 18:04:00","vAClassPlanID":"2177380","nodeTm":"17:23",
     * "outlineNodeId":"2169785","linkID":"1367805","outlineId":"1432284","nodeName":"day1","classTySub":4,"classTy":1,
     * "simulationId":"","vClassID":"464100","isSelect":1,"tipsInfo":[],"iClassLevel":0,"planID":"926810",
     * "sourceID":"926810","linkName":"第1集","lessonDesc":"","startTm":"2020-07-01 17:20:00"}]}
     * newPlanEntity : {"nodeList":[{"linkName":"","disableUnlockClass":0,"isRemindUnlockClass":2,"nodeTm":"17:42",
     * "outlineId":"2","nodeLabelList":[{"label":"预习"}],"endTm":"","classTySub":0,"nodeStatus":1,"vAClassPlanID":"3",
     * "classTy":10,"outlineNodeId":"0","sourceID":"","iClassLevel":0,"nodeName":"","planID":"0","linkID":"0"
     * ,"simulationId":"","classTyName":"预习","vClassID":"0","lessonDesc":"","isSelect":0,"startTm":"","tipsInfo":[]}]}
     */

    private int status;
    /**
     * type and status both default to 0, which equals neither DIALOG_TYPE nor SUCCESS_STATE.
     */
    private int type;
    private String msg;
    private StudyChapterTaskEntity oldPlanEntity;//旧节点
    private StudyChapterTaskEntity newPlanEntity;//新节点

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOldPlanEntity(StudyChapterTaskEntity oldPlanEntity) {
        this.oldPlanEntity = oldPlanEntity;
    }

    public void setNewPlanEntity(StudyChapterTaskEntity newPlanEntity) {
        this.newPlanEntity = newPlanEntity;
    }


    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored reference, not a copy, so changes made through it affect this object.
     */
    public StudyChapterTaskEntity getOldPlanEntity() {
        return oldPlanEntity;
    }

    public StudyChapterTaskEntity getNewPlanEntity() {
        return newPlanEntity;
    }

}
