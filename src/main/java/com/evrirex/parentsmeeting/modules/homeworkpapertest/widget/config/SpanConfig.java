/*
 * Defines integer codes for the kinds of rich-text pieces a question is built from, plus the tag
 * strings that name those pieces in markup. QuestionEntity.getQuestionBlankNum compares
 * MutuallyTextEntity.getType with TEXT_BLANK from this class.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.config;

/**
 * 试卷组件相关数据-含HTML
 */
public class SpanConfig {

    /**
     * Codes run from 1 to 11 without gaps; the hex and decimal literals form one sequence.
     */
    public static final int TEXT_NORMAL = 0x01;    //普通
    public static final int TEXT_BOLD = 0x02;       // 加粗
    public static final int TEXT_ITALIC = 0x03;     //斜体
    public static final int TEXT_SUPER_SCRIPT = 0x04;   // 上标
    public static final int TEXT_SUB_SCRIPT = 0x05;    // 下标
    public static final int TEXT_UNDER_LINE = 0x06;    // 下划线
    public static final int TEXT_UNDER_WAVY = 0x07;    // 波浪线
    public static final int TEXT_UNDER_POINT = 0x08;    // 着重号
    public static final int TEXT_IMAGE = 0x09;         //图片
    public static final int TEXT_AUDIO = 10;         //音频
    public static final int TEXT_BLANK = 11;         //下划线

    public static final int TEXT_SIZE = 16;         //文字大小

    public static final String W = "w";
    public static final String B = "b";
    public static final String I = "i";
    public static final String SUP = "sup";// 上标
    public static final String SUB = "sub";// 下标
    public static final String U = "u";
    public static final String D = "d";         // 波浪线 和着重号
    public static final String $$ = "$$";// 公式
    public static final String BLANK = "blank";
    public static final String AUDIO = "audio";
    public static final String IMG = "img";
}
