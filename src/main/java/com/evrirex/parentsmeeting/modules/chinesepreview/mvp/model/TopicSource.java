/*
 * Holds three string codes, "1" to "3", for where a question comes from.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

/**
 * 题目来源
 *
 */
public class TopicSource {
    public final static String MeterialLibrary = "1";
    // 素材库
    public final static String QuestionBank = "2";
    // 题库
    public final static String VideoLibrary = "3";
    // 视频库
}
