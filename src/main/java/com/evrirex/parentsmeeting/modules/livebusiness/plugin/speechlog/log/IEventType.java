package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.log;

/**
 * Description:直播发言事件type
 */
public interface IEventType {

    /**
     * These strings are sent as the eventType of speech logs. Their case is mixed ("Voice_speech",
     * "reading_moment"), so compare them exactly.
     */
    String ORDER_SPEECH = "order_speech";//点将发言
    String DEBATE_COMPETITION = "debate_competition";//辩论赛
    String L7_DEBATE_COMPETITION = "L7_debate_competition";//7人辩论赛
    String S_1V6_1V1SPEECH = "1v6_1v1speech";//1v6->1v1
    String S_3V3_1V1SPEECH = "3v3_1v1speech";//3v3->1v1
    String RAISE_SPEECH = "raise_speech";//举手发言
    String POINT_OF_VIEW = "point_of_view";//观点分享
    String VOICE_SPEECH = "Voice_speech";//语音
    String VOICE_SPEECH_3V3 = "3v3_Group_Audio"; // 3v3 语音
    String READ_MOMENT = "reading_moment";//朗读时刻
    String GROUP_SPEECH = "Group_speech";//群视发言
    String GROUP_SPEECH_3v3 = "3v3_Group_Speech";//3v3 群视发言
    String POINTED_SPEECH = "3v3_pointed_speech";//3v3 点将
    String MULTIPLE_ONSTAGE = "multiple_onStage";//大班上台
    String TURN_SPEECH = "turn_speech";// 轮次发言

    // H5 选择题 发言
    String H5_SPEECH_CHOOSE = "h5_speech_choose";
    String H5_SPEECH_EVALUATE = "h5_speech_evaluate";
    String FLASH_MOMENT = "flash_moment"; // 速答时刻
    String S_1V6_READING_TOGETHER = "1v6_reading_together";// 1V6 齐读
    String S_3V3_READING_TOGETHER = "3v3_reading_together";//3v3 齐读
    /**
     * SpeechLogUtil sends this value for both the 4v4 and 3v3 together-read types.
     */
    String NEW_READ_TOGETHER = "reading";//新齐读


}
