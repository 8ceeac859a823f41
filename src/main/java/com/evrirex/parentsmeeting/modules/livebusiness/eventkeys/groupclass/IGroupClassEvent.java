/*
 * Key vocabulary for group-class frame events: EVENT_ID names the bus channel, the documented
 * lowercase constants name operations, and the later constants name payload fields that
 * GroupClassActionBridge writes into the event data. Some constants serve as both operation tag
 * and payload key, and one flag key is shared by several operations, so changing a value changes
 * what every listener must read.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass;

public interface IGroupClassEvent {

    String EVENT_ID = "group_frame_event";

    /**
     * 设置 公用帧的 音视频状态
     */
    String change_frame_active = "change_frame_active";
    /**
     * 更改 我的音视频后退状态
     */
    String change_my_video_back = "change_my_video_back";
    /**
     * 设置 飘窗状态
     */
    String change_permission_active = "change_permission_active";
    /**
     * 更新 公用帧  界面布局。更新后，公用帧 显示上台的 学生
     */
    String update_student_view = "update_student_view";
    /**
     * Operation for refreshing only the students whose uids arrive in the appointUids list, unlike
     * update_student_view, which carries no list.
     */
    String update_appoint_student_view = "update_appoint_student_view";
    /**
     * 关闭 公用帧 的 音视频
     */
    String enable_video_audio = "enable_video_audio";
    /**
     * 全员禁言
     */
    String mute_all = "mute_all";
    /**
     * 开始组队
     */
    String start_divide = "start_divide";
    /**
     * 切换聊天模式
     */
    String change_chatmode = "change_chatmode";
    ///////////隐藏前台显示//////////
    /**
     * 设置组内自己视频显示隐藏
     */
    String set_self_video_visible = "set_self_video_visible";
    /**
     * 设置组外其他视频显示隐藏
     */
    String set_self_other_visible = "set_self_other_visible";
    /**
     * 设置组队中其他视频显示隐藏
     */
    String set_team_other_visible = "set_team_other_visible";
    /**
     * 设置流程中其他视频显示隐藏
     */
    String expand_group = "expand_group";
    /**
     * 设置业务模块是否可以交互
     */
    String business_interactive = "business_interactive";
    /**
     * 业务模块屏蔽主教室内容
     */
    String business_shield = "business_shield";

    /**
     * 批量显示完成动画
     */
    String show_complete_animation = "show_complete_animation";
    /**
     * 显示表情动画
     */
    String show_emotion_animation = "show_emotion_animation";
    /**
     * 清除显示状态
     */
    String clear_emotion_status = "clear_emotion_status";

    /**
     * 学生自己的视频上台下台
     */
    String set_self_video_go_stage = "set_self_video_go_stage";

    /**
     * 音频全屏显示
     */
    String audio_full_show = "audio_full_show";

    /**
     * Payload keys; videoActive and audioActive are written by both change_frame_active and
     * enable_video_audio events.
     */
    String videoActive = "videoActive";
    String audioActive = "audioActive";
    String muteOnlyMe = "muteOnlyMe";
    String muteFrameRtcUpdate = "muteFrameRtcUpdate";
    String backVideo = "backVideo";
    String permissionEnable = "permissionEnable";
    /**
     * Its string value differs from the constant name, so match on the constant.
     */
    String appointUids = "appoint_uids";

    String muteAudio = "muteAudio";

    /**
     * Flag key shared by the self, other and team visibility operations.
     */
    String self_video_visible = "self_video_visible";
    String team_other_visible_uid = "team_other_visible_uid";

    String interactive = "interactive";

    String expand = "expand";

    String completeIds = "completeIds";
    String KEY_STUDENT_ID = "key_student_id";
    String KEY_EMOTION = "key_emotion";

    String audio_full_visible = "audio_full_visible";

    String GROUP_ACTION = "group_action";

    String GROUP_ACTION_MY_CARD = "group_action_my_card";

    String GROUP_ACTION_MY_GOLD = "group_action_my_gold";

    String GROUP_ACTION_STUDENT_VIEW = "group_action_student_view";

    String GROUP_ACTION_MY_ENERGY = "group_action_my_energy";

    String mygoldx = "mygoldx";
    String mygoldy = "mygoldy";
    String mygoldh = "mygoldh";
    String mygoldw = "mygoldw";

    /**
     * Payload flag of the set_self_video_go_stage operation.
     */
    String isGoStage = "isGoStage";
}
