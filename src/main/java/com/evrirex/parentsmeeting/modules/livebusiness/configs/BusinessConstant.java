/*
 * Holds plain constants shared across the live business code: half-body scene transition times,
 * gold-control module ids, skin types and speech course type codes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.configs;

public interface BusinessConstant {
    long HALFBODY_SENCE_TRANS_TIME_1 = 1000;
    long HALFBODY_SENCE_TRANS_TIME_2 = 1500;
    long HALFBODY_SENCE_TRANS_TIME_3 = 2000;

    int MODULE_GOLD_CTRL = 12;
    int MODULE_LECTURE_GOLD_CTRL = 1020;
    int SKINTYPE_PS = 1;
    int SKIN_TYPE_NORMAL = 2;

    /**语音类型*/
    int COURSE_TYPE_SPEECH_PINYIN = 51;
    int COURSE_TYPE_SPEECH_ORAL = 56;
    int COURSE_TYPE_SPEECH_H5 = 44;
    int COURSE_TYPE_SPEECH_VOICE = 58;
}
