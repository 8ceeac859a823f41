/*
 * Holds live-room constants; unlike the others, LIVE_WEBVIEW_ERROR is not final, so any code can
 * reassign it at runtime.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.configs;

public class LiveConfig {

    public static String LIVE_WEBVIEW_ERROR = "live_webview_error";

    public static final int LIVE_TYPE_VERTICAL_CLASS = 50;//vip 标准直播间
    public static final String EVENT_KEY_GET_AI_GESTURE_IMAGE_BY_TYPE = "event_key_get_ai_gesture_image_by_type";
    public static final String EVENT_KEY_SEND_AI_PRAISE_DATA = "event_key_send_ai_praise_data";
}
