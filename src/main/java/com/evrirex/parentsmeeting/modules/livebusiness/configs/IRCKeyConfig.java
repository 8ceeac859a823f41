/*
 * Collects the string keys that IRC messages are matched on, some numeric codes written as strings
 * and some topic names; speech assessment publishing has separate keys for the numeric notice, the
 * group topic and the personal topic.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.configs;

/**
 * des:ircKey配置
 */
public interface IRCKeyConfig {
    String BEFORE_MODE = "beforeMode";
    String KEY_GROUP_3V3_GAME_PUB = "slide_3v3new_test";
    String KEY_GROUP_3V3_GAME_PUB_NOTICE = "143";
    String KEY_GROUP_3V3_GAME_UPDATE = "10129";
    String KEY_ACTIVITY_PUBLISH = "activity_publish";
    String QUESTION_URGE = "111";
    /** 藤星语音评测发布IRCkey */
    String SPEECH_ASSESS_PUB = "115";
    /** 藤星语音评测发布到群组的IRCKey */
    String SPEECH_ASSESS_PUB_TOPIC = "slide_voice";
    /** 藤星语音评测发布到个人的IRCKey */
    String SPEECH_ASSESS_PUB_TOPIC_F = "slide_voice_f";

    /**
     * 课程模式变更
     */
    String KEY_MODE = "mode";
    String KEY_524 = "524"; //小学直播快捷入口下线通知 和 直播快捷入口品牌变更通知
    String KEY_525 = "525"; //直播快捷入口城市变更通知
}
