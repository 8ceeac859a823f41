/*
 * Shared constants for taking the mic: how a student joins (video, audio or gold), the queueing
 * type and style, and the numbers used by the prompt shown when few active speaking turns remain.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.audiospeech.videospeech.config;

public class AudioSpeechConfig {

    /**
     * 以什么方式上麦
     */
    public static final int OPERATION_VIDEO = 1;
    public static final int OPERATION_AUDIO = 2;
    public static final int OPERATION_GOLD = 3;

    /**
     * 排麦 类型
     */
    public static final int GROUP_SPEECH_TYPE_TOGETHER = 1;//一起排麦
    /**
     * The GroupSpeechType enum below stands apart from these int values, and the code does not
     * link TOGETHER or ROLL to 1 or 2.
     */
    public static final int GROUP_SPEECH_TYPE_ROLE = 2;//对抗排麦

    /**
     * 排麦方式
     */
    public static enum GroupSpeechType {
        TOGETHER, //一起排麦

        ROLL,  //轮着排麦

        AUDIO, //AR音频

        NONE //未确定
    }

    /**
     * 主动发言剩余次数不足提示
     */
    public static final int ACTIVE_SPEAK_TIMES = 3;
    public static final int ACTIVE_SPEAK_VOLUME = 30;
}
