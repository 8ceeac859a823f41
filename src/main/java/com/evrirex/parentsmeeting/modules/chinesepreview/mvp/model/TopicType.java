/*
 * Holds string codes for question types, compared with equals; "4", "5" and "6" are the codes
 * TopicContent.isStudy treats as explanation types.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

/**
 * 题目类型
 *
 */
public  class TopicType {
    public final static String OptionQuestionTopic ="7";
    public final static String RecitalQuestionTopic ="8";
    /**
     * 书写题
     */
    public final static String WritingQuestionTopic = "9";
    /**
     * h5 题目
     */
    public final static String QuestionH5Topic ="10";
    /**
     * 影片讲解
     */
    public final static String VideoExplainTopic ="4";
    /**
     * 图片讲解
     */
    public final static String ImageExplainTopic ="5";
    /**
     * 文字讲解
     */
    public final static String TextExplainTopic ="6";
}
