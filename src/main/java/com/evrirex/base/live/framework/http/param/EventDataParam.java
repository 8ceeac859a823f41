/*
 * Write-only body for the playback events request: three int setters and no getters, so the fields
 * are read only through json serialization, and unset fields are sent as 0.
 */
package com.evrirex.base.live.framework.http.param;

/**
 * Describe: 回放metadata（互动事件）请求参数，以json请求体发送
 */
public class EventDataParam {
    private int bizId; //业务ID
    private int planId; //上课计划ID
    private int playbackStatus; //回放视频类型

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setPlaybackStatus(int playbackStatus) {
        this.playbackStatus = playbackStatus;
    }
}
