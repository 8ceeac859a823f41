/*
 * Message names exchanged with the exam courseware page: the first group is received from the
 * page, and the second is sent to it.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.courseware;

/**
 * 考试课件协议
 */

public class ExamCourseMessage {

    /** >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> 接收 <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< */

    public static final String REC_answer = "answer";
    /** 关闭考试 */
    public static final String REC_close = "close";
    /** 提交答案 */
    public static final String REC_SubmitAnswer = "submitAnswer";

    /**
     * Has the same value as REC_SubmitAnswer, so either name matches the same incoming message.
     */
    public static final String REC_submitAnswer = "submitAnswer";
    /** web 加载完成 */
    public static final String REC_loadComplete = "loadComplete";
    /** 设置题目状态 */
    public static final String REC_QuestionStatus = "questionStatus";

    /** >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> 发送 <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< */

    /** 获取答案 */
    public static final String SEND_getAnswer = "getAnswer";
    /** 查看答案 */
    public static final String SEND_lookAnswerStatus = "lookAnswerStatus";
}
