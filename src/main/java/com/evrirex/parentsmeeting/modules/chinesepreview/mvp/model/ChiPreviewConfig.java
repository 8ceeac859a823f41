/*
 * Collects shared constants for the junior Chinese preview module: resource key strings, string
 * topic type codes, string preview mode codes, integer answer result levels, a sound score
 * threshold and integer handwriting modes. Nothing here is computed at runtime.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

/**
 * <p>
 * 功能描述：初中语文预习配置数据类
 * <p>
 * 适用条件：所涉及资源字段的常量
 */
public class ChiPreviewConfig {
    /**标准音*/
    public  static final String A_YW_SH="onTheMouth";
    /**是非题单词音*/
    public static final String A_YW_DOG_SK="A_YW_DOG_SK";
    /**词性选择单词音*/
    public static final  String A_YW_DOG_TBD="A_YW_DOG_TBD";

    /**通用文字题_音频*/
    public static final String  TYPE_AUDIO="audio";
    /**通用文字题_文本*/
    public static final  String TYPE_TEXT="text";

    /**通用选择题模块_声母,韵母,字形，悬空下笔*/
    public static final String A_YW_DOG_TSH="A_YW_DOG_TSH";
    /**
     * These are further resource keys for the shared choice module; each value equals its constant
     * name, unlike A_YW_SH.
     */
    public static final String A_YW_DOG_DZHU="A_YW_DOG_DZHU";
    public static final String A_YW_DOG_XXDZ="A_YW_DOG_XXDZ";
    public static final String A_YW_DOG_XKXZ="A_YW_DOG_XKXZ";

    /**专项朗读，通用涂抹模块*/
    /**朗读*/
    public static final String A_YW_DOG_DQ2="A_YW_DOG_DQ2";
    /**涂抹*/
    public static final String A_YW_DOG_SWQ2="A_YW_DOG_SWQ2";

    /**真题重做2模块*/
    public static final String A_YW_DOG_JX="A_YW_DOG_JX";
    public static final String A_YW_DOG_ZKZB2="A_YW_DOG_ZKZB2";


    /**书法笔顺，笔画，书法临摹，回车书写*/
    public static final String A_YW_DOG_SSBQ2="A_YW_DOG_SSBQ2";

    /**单选题*/
    public static final String  TOPIC_SINGLEOPTION="1";
    /**多选题*/
    public static final  String TOPIC_MULTIOPTION="2";
    /**朗读背诵题*/
    public static final  String TOPIC_SOUNDRECITE="3";
    /**阅读背诵*/
    public static final  String TOPIC_READDECLAIM="4";
    /**手写题*/
    public static final  String TOPIC_HANDWRITE="5";
    /**空手书写*/
    public static final String TOPIC_HANDEMPTY="6";

    /**
     * The preview mode codes are the strings "1", "2" and "3" across PREVIEW_TYPE_NORMAL,
     * PREVIEW_TYPE_STUDY_WRONG and PREVIEW_TYPE_AGAIN, so they must be compared with equals rather
     * than ==.
     */
    public static final String PREVIEW_TYPE_NORMAL="1";

    /**
     * The answer result levels ascend 5, 10, 15 from wrong through half right to right.
     */
    public static final  int QUESTION_ANSWER_WRONG=5;
    public static final  int QUESTION_ANSWER_HALFRIGHT=10;
    public static final  int QUESTION_ANSWER_RIGHT=15;

    public static final String PREVIEW_TYPE_STUDY_WRONG="2";

    public static final String PREVIEW_TYPE_AGAIN="3";


    public static final String TYPE_CENTER="center";


    /** 语音合格阀值*/
    public static final  int SOUND_SCORE_MIN=70;

    /**手写*/
    public static final int TYPE_HAND_WRITE = 1;
    /**空手书写*/
    public static final int TYPE_HAND_EMPTY = 2;


}
