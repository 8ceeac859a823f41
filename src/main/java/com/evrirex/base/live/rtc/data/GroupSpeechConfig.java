/*
 * Holds constants for group speech: activity thresholds, two int speech-type codes and four
 * operation codes. It also holds a separate GroupSpeechType enum, and nothing here links its
 * values to the int codes.
 */
package com.evrirex.base.live.rtc.data;

public class GroupSpeechConfig {
    public static final int ACTIVE_SPEAK_VOLUME = 30;
    public static final int ACTIVE_SPEAK_TIMES = 3;

    //同时回答
    public static final int GROUP_SPEECH_TYPE_TOGETHER = 1;
    //轮流发言
    public static final int GROUP_SPEECH_TYPE_ROLE = 2;

    public static final int OPERATION_VIDEO = 1;
    public static final int OPERATION_AUDIO = 2;
    public static final int OPERATION_GOLD = 3;
    public static final int OPERATION_EDIT_DEBATE_COMPLETE = 4;

    public enum GroupSpeechType {
        TOGETHER, ROLL, AUDIO, NONE

    }

}
