package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message;

/**
 * Keys for the chat channels. MESSAGE and MESSAGE_PROVIDER are channel names. Most other constants
 * act as both operation and payload key, so renaming one changes both the sender and the receiver
 * side.
 */
public interface IMessageKey {
    /**
     * 消息事件。
     */
    String MESSAGE = "chat_message";

    /**
     * 发送消息。
     * key {@link String}。
     */
    String send_message = "chat_send_message";
    /**
     * 标记未懂点击。
     */
    String mark_unknow_click = "chat_mark_unknow_click";

    /**
     * 消息接口provider。
     */
    String MESSAGE_PROVIDER = "chat_message_provider";

    /**
     * add PK View。
     * key {@link Integer}。
     */
    String addView = "chat_addview";

    /**
     * 显示信息。
     */
    String addMessage = "chat_addMessage";
    /**
     * 昵称。
     * key {@link String}。
     */
    String name = "chat_name";
    /**
     * 聊天信息。
     * key {@link String}。
     */
    String msg = "chat_msg";
    /**
     * 角色类型。
     * key {@link Integer}。
     */
    String roleType = "chat_role_type";

    /**
     * 是否自己消息。
     * key {@link Boolean}。
     */
    String isSelf = "chat_self";

    /**
     * 能量值。
     * key {@link String}。
     */
    String energy = "chat_energy";
    /**
     * 金币数。
     * key {@link String}。
     */
    String glob = "chat_glob";

    /**
     * show unknown question count.
     * key.
     */
    String show_unknown = "chat_show_unknown";

    /**
     * add unknown question count.
     * key.
     * type {@link Integer}。
     */
    String right_label = "chat_right_label";

    /**
     * 消息过滤。
     * key.
     */
    String filter_msg = "chat_filter_msg";

    /**
     * question_status_qu and chat_input_hint_text only travel inside a question_status event; the
     * bridge never sends them as operations.
     */
    String question_status_qu = "chat_question_status_qu";
    String question_status = "chat_question_status";
    String chat_input_hint_text = "chat_input_hint_text";
    /**
     * The group id travels under this key as a String, although the bridge takes a long.
     */
    String update_groupId = "chat_update_groupId";
    /**
     * 更新teamId。
     * key.
     */
    String update_teamId = "chat_update_teamId";
    /**
     * 输入框。
     * key {@link Integer}。
     */
    String show_chat_input = "chat_show_input";
    /**
     * send_hot_word
     * String String。
     */
    String send_hot_word = "chat_send_hot_word";

    /**
     * 移动消息布局。
     */
    String move_msg_layout = "chat_move_msg";
    /**
     * Payload keys of a move_msg_layout event.
     */
    String move_msg_distance = "chat_move_distance";
    String move_msg_direction = "chat_move_direction";
    /**
     * Payload key for set_msg_visible. Unlike most pairs here, the operation and the key differ.
     */
    String key_msg_visible = "key_msg_visible";
    String set_msg_visible = "set_msg_visible";
    String show_video_tab = "chat_show_video_tab";
    String show_study_achievement_tab = "chat_show_study_achievement_tab";
    String show_study_achievement_tab_location = "chat_show_study_achievement_tab_location";

    /**
     * Voice operations post on MESSAGE with no payload.
     */
    String voice_start = "voice_start";
    String voice_success = "voice_success";
    String voice_error = "voice_error";
    String notice_chat_status = "chat_notice_status";
    String notice_chat_show_video = "chat_notice_show_video";
    String danmu_status = "danmu_status";
}
