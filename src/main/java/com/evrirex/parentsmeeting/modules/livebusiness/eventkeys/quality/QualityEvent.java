/*
 * String constants that link senders and receivers of the quality-class payloads built in
 * QualityBridge: channel names, operation names, plugin action names and payload keys. A listener
 * finds a request only by matching these exact values, so changing a value changes what both sides
 * must agree on.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.quality;

/**
 * @describe 优质通信变量规则
 */

public interface QualityEvent {
    //通信变量标识名称
    String QUALITY_LIVE = "quality_live";//显示隐藏公共头部
    String QUALITY_TEAM_SPEECH = "quality_team_speech"; //组队学习team view 显示控制
    String QUALITY_STATUS = "quality_status"; //每帧头像上面状态
    String QUALITY_STATUS_STAGE = "quality_status_stage";//每帧头像上面状态的展示或者隐藏
    String QUALITY_TEAM_SPEECH_OPTION = "quality_team_speech_option";//组队学习team view 对应的帧画面头像处的金币相关
    String QUALITY_ENLARGED_TEAM_SPEECH_OPTION = "quality_enlarged_team_speech_option";
    String QUALITY_UPDATE_MEDAL_OPTION = "quality_update_medal_option";

    /**
     * 事件行为名称
     */
    String ACTION_NAME_MOVE_TEACHER_HEADER = "moveTeacherHeader";
    /**
     * No method in the shown bridge sends this action name.
     */
    String ACTION_NAME_GET_VIDEO_PIC = "getVideoPicture";
    String ACTION_NAME_RESET_TEACHER_HEADER = "resetTeacherHeader";

    /*事件传递参数名称*/
    String SHOW_OR_GONE = "show_or_gone";
    /**
     * QualityBridge passes this to obtainData as the operation name on QUALITY_LIVE, not as a
     * payload key.
     */
    String SHOW_TEACHER_HEADER = "show_teacher_header";
    String GOLD_SHOW_OR_GONE = "gold_show_or_gone";
    String TEAM_SPEECH_SHOW_OR_GONE = "team_speech_show_or_gone";
    String ENLARGED_TEAM_SPEECH_VIEW = "enlarged_team_speech_view";
    String UPDATE_ALL = "update_all";
    /**
     * STUID ("stuId") and STU_ID ("stu_id") are separate keys; medal updates use the first and
     * stage-status requests use the second.
     */
    String STUID = "stuId";
    String MEDAL_URL = "medal_url";
    String HEAD_MEDAL_URL = "head_medal_url";
    String STU_ID = "stu_id";
}
