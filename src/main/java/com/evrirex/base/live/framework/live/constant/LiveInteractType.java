/*
 * String keys for interactive class modes; each value is the lower-case form of its constant name.
 * Fields of an interface are implicitly public static final, so these are compile-time constants
 * usable as switch cases.
 */
package com.evrirex.base.live.framework.live.constant;

public interface LiveInteractType {
    /**
     * 阅读领先
     */
    String READING_TOGETHER_3V3 = "reading_together_3v3";
    /**
     * The 1v6 variant of the 3v3 key just above; the two values differ only in their suffix.
     */
    String READING_TOGETHER_1V6 = "reading_together_1v6";

    /**
     * 一起阅读
     */
    String TOGETHER_READING_3V3 = "together_reading_3v3";
    String TOGETHER_READING_1V6 = "together_reading_1v6";

    /**
     * 按序牌题也
     */
    String ORDER_SPEECH_3V3 = "order_speech_3v3";
    String ORDER_SPEECH_1V6 = "order_speech_1v6";

    /**
     * 群麦课
     */
    String GROUP_SPEECH_1V6 = "group_speech_1v6";

    /**
     * 1v1说题
     */
    String SPEECH_1V1_3V3 = "speech_1v1_3v3";
    String SPEECH_1V1_1V6 = "speech_1v1_1v6";

    /**
     * 1v6中 学生和老师动的，是 live_frame
     */
    String LIVE_FRAME_1V6 = "live_frame_1v6";

    /**
     * @description 道德与法治辩论赛
     */
    String DEBATE_RACE_1V6 = "debate_race_1v6";

    /**
     * Unlike most keys here, these two carry no 3v3 or 1v6 suffix.
     */
    String MULTIPLE_ON_STAGE = "multiple_on_stage";
    String LIVE_FRAME_18 = "live_frame_18";
}
