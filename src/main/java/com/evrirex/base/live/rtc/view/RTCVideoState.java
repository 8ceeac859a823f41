package com.evrirex.base.live.rtc.view;

/**
 * updateRTCVideoState never produces TEACHER_MUTE, CHOOSE, LINK_MIC, NEXT_CHOOSE, READY_SPEECH or
 * BACKSTAGE.
 */
public enum RTCVideoState {
    // 没有学生,空mic位置
    NO_STUDENT,
    // 非用户, ai或者机器人
    AI,
    //流畅模式下
    FLUENT,
    // 连接中
    CONNECTING,
    // 连接成功
    CONNECTED,
    // 学生没有打开视频
    NO_VIDEO,
    // 老师关闭学生视频
    TEACHER_MUTE,
    // 摄像头发生错误
    CAMERA_ERROR,
    // 学生掉线
    OFFLINE,
    // 被选中监控
    CHOOSE,
    //连麦中
    LINK_MIC,
    //预选
    NEXT_CHOOSE,
    //已获得发言权
    READY_SPEECH,
    //后台模式
    BACKSTAGE,
}
