/*
 * Public static integer codes, one for each AI model type named in the comment below; the fields
 * are not final.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.exerciseai;

public class ExerciseAIConfig {
    /**
     * 模型类型 1智能助手 2数据图表 3海报生成器 4AI绘本 5对象识别 6面部识别
     */
    static public int MODELTYPE_ASSISTANT = 1;
    static public int MODELTYPE_CHART = 2;
    static public int MODELTYPE_POSTER = 3;
    static public int MODELTYPE_PICTURE_BOOK = 4;
    static public int MODELTYPE_OBJECT_RECOGNITION = 5;
    static public int MODELTYPE_FACE_RECOGNITION = 6;
}
