/*
 * Shared constants for the video speech plugin: operation codes 1 to 3, active-speak values 3 and
 * 30, group speech type codes 1 and 2, and a four-value speech type enum.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.config;

/**
 * <p>Description Video Three</p>
 */
public class VideoSpeechConfig {
    public static final int OPERATION_VIDEO = 1;
    public static final int OPERATION_AUDIO = 2;
    public static final int OPERATION_GOLD = 3;
    public static final int ACTIVE_SPEAK_TIMES = 3;
    public static final int ACTIVE_SPEAK_VOLUME = 30;

    public static final int GROUP_SPEECH_TYPE_TOGETHER = 1;
    public static final int GROUP_SPEECH_TYPE_ROLE = 2;

    public enum GroupSpeechType {
        TOGETHER,
        ROLL,
        AUDIO,
        NONE,
    }


}
