/*
 * Shared codes for courseware answering: the answer-function modes that BusinessCourseUtil
 * returns, the answer types read from each interaction, answer-area values and input types.
 * Callers compare these by value, so the numbers matter more than the names.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.util;

public class BusinessCourse {

    /**
     * 点播课课件 0-仅支持H5课件；
     */
    public static final int QUESTION_ANSWER_FUNCTION_ONLY_H5 = 0;
    /**
     * 直播课课件 1-支持切客观/主观题模式；
     */
    public static final int QUESTION_ANSWER_FUNCTION_SWITCH = 1;
    /**
     * 点播课课件 2-仅支持客观题模式；
     */
    public static final int QUESTION_ANSWER_FUNCTION_LIGHT = 2;
    /**
     * 点播课课件 3-支持语音打分的模式；
     */
    public static final int QUESTION_ANSWER_FUNCTION_VOICE = 3;
    /**
     * 直播课课件 4-仅支持主观题模式；
     */
    public static final int QUESTION_ANSWER_FUNCTION_SIMPLE = 4;
    /**
     * 点播课课件 5-仅支持选择模式；
     */
    public static final int QUESTION_ANSWER_FUNCTION_LIGHT_CHOICE = 5;
    /**
     * 大屏幕..
     */
    public static final int QUESTION_ANSWER_FUNCTION_BIG = 6;

    /**
     * 点播题isOverPage=false
     */
    public static final boolean QUESTION_ANSWER_IS_OVER_PAGE_NO = false;
    /**
     * 直播题isOverPage=true
     */
    public static final boolean QUESTION_ANSWER_IS_OVER_PAGE_YES = true;

    /**
     * H5互动类型
     */
    public static final int QUESTION_ANSWER_PAGE_INTERACT_TYPE_H5_UNKNOWN = 0;
    /**
     * Area value 1 is the one the validator singles out: pages of type 0 or 1 may not use it, and
     * pages of type 2 or 3 must agree with page 0 on whether they use it.
     */
    public static final int QUESTION_ANSWER_PAGE_INTERACT_TYPE_H5_OUT = 1;
    public static final int QUESTION_ANSWER_PAGE_INTERACT_TYPE_H5_IN = 2;

    /**
     * Also used as the "unrecognised" return value of both getQuestionAnswerFunction overloads.
     */
    public static final int QUESTION_ANSWER_TYPE_ERROR = -1;
    public static final int QUESTION_ANSWER_TYPE_NOUGHT = 0;
    public static final int QUESTION_ANSWER_TYPE_SWITCH = 1;
    public static final int QUESTION_ANSWER_TYPE_CHOOSE = 2;
    public static final int QUESTION_ANSWER_TYPE_BLANK = 3;
    /**
     * Type 5 has the same number as QUESTION_ANSWER_FUNCTION_LIGHT_CHOICE, and the mapper turns
     * one into the other; no type 4 is defined.
     */
    public static final int QUESTION_ANSWER_TYPE_LIGHT_CHOICE = 5;

    /**
     * 文本输入
     */
    public static final int QUESTION_ANSWER_INPUT_TYPE_NORMAL = 0;
    /**
     * 语音输入
     */
    public static final int QUESTION_ANSWER_INPUT_TYPE_VOICE = 1;
}
