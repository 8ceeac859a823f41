/*
 * Holds RTC room ids, tokens, teacher stream uids and an engine type. Only token, tutorToken and
 * engineType have setters, so room ids and teacher uids can be filled only by reflective parsing
 * and stay fixed afterwards.
 */
package com.evrirex.base.live.framework.http.bean;

/**
 * 声网/RTC 配置（ExtraInfo.rtcConfig）：主讲和辅导的房间、token，主讲音视频流的 uid 以及引擎类型。
 * token 和引擎类型在播放插件重新取 token 后会被更新。
 */
public class RtcConfig {

    /**
     * 主讲房间 token
     */
    private String token;
    /**
     * 辅导房间 token
     */
    private String tutorToken;
    private String teacherRoomId;
    private String tutorRoomId;
    private String teacherVideoUid;
    private String teacherAudioUid;
    /**
     * A bare int with no constants defined here; reads 0 when absent and changes only through
     * setEngineType.
     */
    private int engineType;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTutorToken() {
        return tutorToken;
    }

    public void setTutorToken(String tutorToken) {
        this.tutorToken = tutorToken;
    }

    public String getTeacherRoomId() {
        return teacherRoomId;
    }

    public String getTutorRoomId() {
        return tutorRoomId;
    }

    public String getTeacherVideoUid() {
        return teacherVideoUid;
    }

    public String getTeacherAudioUid() {
        return teacherAudioUid;
    }

    public int getEngineType() {
        return engineType;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }
}
