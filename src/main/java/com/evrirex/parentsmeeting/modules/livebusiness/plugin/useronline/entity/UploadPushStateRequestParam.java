/*
 * Request body for the push-state upload: business and student ids, a source type, and the
 * PushStateEntity rows to report, for example the list returned by
 * PushStateManager.getPushStateAll. UserOnlineHttpManager.uploadPushState passes it as a whole to
 * sendJsonPost.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.entity;

import java.util.List;

public class UploadPushStateRequestParam {

    /**     业务id*/
    private int bizId;
    /**     学生id*/
    private int studentId;
    /**     详细数据*/
    private List<PushStateEntity> durationList;
    /**      来源类型*/
    private int fromType;

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public List<PushStateEntity> getDurationList() {
        return durationList;
    }

    public void setDurationList(List<PushStateEntity> durationList) {
        this.durationList = durationList;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
