package com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core;

/**
 * Constants are matched by name when the config is parsed, so renaming one breaks the config
 * entries that use it.
 */
public enum InteractType {
    NONE,
    //点名答题  随机抽人回答多道问答题目
    ORDER_SPEECH,
    //模拟大赛 单题四个阶段
    DEBATE_COMPETITION,
    //模拟大赛 七方攻辩
    L7_DEBATE_COMPETITION,
    //单人问答   单题问答只抽一个人
    S_1V6_1V1SPEECH,
    //轮流回答 多题回答由主讲老师 一个一个指定
    RAISE_SPEECH,
    // 小组讨论（观点抛给某小组）
    POINT_OF_VIEW,
    //时间录音（语音问答）单个题目
    VOICE_SPEECH,
    //小组答题
    GROUP_SPEECH,
    //闪卡时刻
    FLASH_MOMENT,
    //一起说
    S_1V6_READING_TOGETHER,
    //读题时刻
    READ_MOMENT,
    //一起朗读
    TOGETHER_READ,

    /**
     * 3v3互动类型
     */
    ORDER_SPEECH_3V3,
    DEBATE_COMPETITION_3V3,
    S_3V3_1V1SPEECH,
    POINT_OF_VIEW_3V3,
    VOICE_SPEECH_3V3,
    /**
     * The lowercase v here and in FLASH_MOMENT_3v3 and READ_MOMENT_3v3 must match the config
     * exactly.
     */
    GROUP_SPEECH_3v3,
    FLASH_MOMENT_3v3,
    POINTED_SPEECH,
    S_3V3_READING_TOGETHER,
    READ_MOMENT_3v3,
    TOGETHER_READ_3V3,
    MULTIPLE_ONSTAGE
}
