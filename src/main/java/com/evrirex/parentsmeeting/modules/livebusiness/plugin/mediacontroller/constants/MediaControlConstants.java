/*
 * Gathers int and string constants for the media controller: type and module ids, video model
 * codes, message codes, timeouts and a seek-bar value.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.constants;

public class MediaControlConstants {
    public static final int VIDEO_TYPE = 11;
    public static final int MODULE_ROLE_PLAY_ID = 64;

    /**
     * The video model codes are strings, so compare them with equals rather than ==.
     */
    public static final String VIDEO_MODEL_MAIN_CLASS = "1";
    public static final String VIDEO_MODEL_BEFORE_CLASS = "2";
    public static final String VIDEO_MODEL_AFTER_CLASS = "3";

    /**
     * The message codes must stay distinct from one another.
     */
    public static final int MSG_FADE_OUT = 1;
    public static final int MSG_SHOW_PROGRESS = 2;
    public static final int MSG_HIDE_SYSTEM_UI = 3;
    public static final int MSG_TIME_TICK = 4;
    public static final int MSG_HIDE_OPERATION_VOLLUM = 6;
    public static final int DEFAULT_TIME_OUT = 3000;
    public static final int DEFAULT_LONG_TIME_SHOW = 120000;
    public static final int DURATION_MEDIA_CONTROL_ANIM = 300;

    public static final int DEFAULT_SEEKBAR_VALUE = 1000;
}
