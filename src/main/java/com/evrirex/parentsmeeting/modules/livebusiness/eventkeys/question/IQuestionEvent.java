/*
 * Names for the QUESTION_CONTROL channel used by QuestionActionBridge. The lowercase question_
 * constants are operation names that tell one request from another, and the camelCase ones are
 * payload keys.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question;

public interface IQuestionEvent {
    String QUESTION_CONTROL = "question_control";

    String question_submit = "question_submit";
    String question_public = "question_public";
    String question_close = "question_close";//关闭互动弹框
    String question_toast_start = "question_toast_start";//显示升起toast
    String question_toast_end = "question_toast_end";//显示下降toast
    String question_need_close = "question_need_close";//需要强制关闭 PK 互动
    String question_class_pk_pager = "question_class_pk_pager";//PK 排行下来、展示退出、
    String question_skip_next_icon = "question_skip_next_icon";//显示和关闭 提示右下角的已自动跳转到下一提

    /**
     * Each key's value is the same as its constant's name, so receivers may read either form.
     */
    String ircTypeKey = "ircTypeKey";
    String interactionId = "interactionId";
    String isForce = "isForce";
    String isShowResultView = "isShowResultView";
    String isAnswer = "isAnswer";
    String closePager = "closePager";
    String show = "show";
    String pkData = "pkData";
    String roundNum = "roundNum";

    /**
     * 提交答案
     */
    String answer = "answer";
}
