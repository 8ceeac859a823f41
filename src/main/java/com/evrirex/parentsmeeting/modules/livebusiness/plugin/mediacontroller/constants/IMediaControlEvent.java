/*
 * Names the string keys of the media-control plugin bus. MediaControllerEventBridge posts each
 * event on the channel named by DATA_BUS_KEY_MEDIA_CONTROL. It uses one of the other constants as
 * the event type and, for events with a payload, usually the same constant as the payload key.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.constants;

public interface IMediaControlEvent {
    // bus key
    public static final String DATA_BUS_KEY_MEDIA_CONTROL = "media_control_bar";
    public static final String MARK_SWITCH_BUTTON_SHOW = "mark_switch_button_show";
    public static final String ENTITY_CLASS_BUTTON_SHOW = "entity_class_button_show";
    public static final String MARK_UNKNOW_BUTTON_SHOW = "mark_unknow_button_show";
    public static final String LIVE_MARK_BUTTON_ENABLE = "live_mark_button_enable";
    public static final String LIVE_MARK_BUTTON_SHOW = "live_mark_button_show";
    /**
     * The value starts with live_ although the constant name does not; markListVisible sends it
     * with a boolean payload.
     */
    public static final String MARK_LIST_BUTTON_SHOW = "live_mark_list_button_show";
    public static final String LIVE_HELP_BUTTON_SHOW = "live_help_button_show";
    public static final String MEDIA_CONTROL_VIEW_SHOW = "media_control_view_show";
    /**
     * Posted by showLong without a payload.
     */
    public static final String MEDIA_CONTROL_VIEW_SHOW_LONG = "media_control_view_show_long";
    public static final String MEDIA_CONTROL_VIEW_SHOW_LISTENER = "media_control_view_show_listener";
    public static final String MEDIA_CONTROL_VIEW_TOGGLE = "media_control_view_toggle";
    public static final String MEDIA_CONTROL_AUTO_DISMISS = "media_control_auto_dismiss";
    /**
     * Its payload is an int, not a boolean, written by videoRateShow.
     */
    public static final String VIDEO_RATE_BUTTON_SHOW = "video_rate_button_show";
    public static final String LIVE_MARK_LIST_CLICK = "live_mark_list_click";
    public static final String VIDEO_RATE_BUTTON_CLICK = "video_rate_button_click";
    public static final String MARK_UNKNOW_BUTTON_CLICK = "mark_unknow_button_click";
    public static final String VIDEO_NEXT_BUTTON_CLICK = "video_next_button_click";
    public static final String VIDEO_FORWARD_BUTTON_CLICK = "video_forward_button_click";

    public static final String MEDIA_CONTROL_SW_FLOW_VISIBLE = "media_control_sw_flow_visible";

    public static final String MEDIA_CONTROL_SELECT_FLOW_VISIBLE = "media_control_select_flow_visible";

    public static final String MEDIA_CONTROL_CLASS_PK_FLOW_VISIBLE = "media_control_classpk_flow_visible";


    public static final String MEDIA_CONTROL_CLOSE_CHAT_SHOW = "media_control_close_chat_show";


    /**
     * Carries the closed state from closeChatState, while CLOSE_CHAT_CLICK below carries the value
     * passed to closeChatClick.
     */
    public static final String MEDIA_CONTROL_CLOSE_CHAT_STATE = "media_control_close_chat_state";


    public static final String MEDIA_CONTROL_CLOSE_CHAT_CLICK = "media_control_close_chat_click";

    /**
     * Used only as a payload key: changeChatMsgType stores the int chat state under this key but
     * posts the event under MEDIA_CONTROL_CHAT_MSG_TYPE_ACTION below, so for this one event the
     * type and the payload key differ.
     */
    public static final String MEDIA_CONTROL_CHAT_MSG_TYPE = "media_control_chat_msg_type";

    public static final String MEDIA_CONTROL_CHAT_MSG_TYPE_ACTION = "media_control_chat_msg_type_action";

    public static final String MEDIA_CONTROL_CHAT_BUTTON = "media_control_chat_button";
}
