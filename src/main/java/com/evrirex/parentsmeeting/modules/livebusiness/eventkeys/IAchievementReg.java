/*
 * Event keys and payload field names as string constants, so that senders and receivers of
 * achievement events agree on the same spellings.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys;

public interface IAchievementReg {

    String ENGRY_FLY = "engry_fly";//能量飘一飘事件键
    String QUESTION_END = "ques_end";//答题结束事件键

    String pluginId = "pluginId";
    String interactionId = "interactionId";
    String noticeType = "noticeType";
    String goldNum = "goldNum";
    String showResultView = "showResultView";
}
