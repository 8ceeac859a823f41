/*
 * Holds shared constants for online speech evaluation: integer speech-type codes, string core-type
 * codes and default request parameters. Chinese and English core types use the same strings "1" to
 * "5". SpeechUtils picks speech type 2 or 1 through getRecogTypeNew. It also sets core type "5",
 * the value of the MULTI_REC constants, for recogType 9 or mult "1". Parameter defaults are kept
 * as decimal strings rather than ints.
 */
package com.garrora.speechonline.config;

/**
 * @描述 语音在线ASR配置
 */
public class SpeechOnlineConfig {
    /******************************************** 语音类型 ********************************************/
    // 语音类型 -- 中文评测
    public static final int SPEECH_CHINESE_EVALUATOR_ONLINE = 1;
    // 语音类型 -- 英文评测
    public static final int SPEECH_ENGLISH_EVALUATOR_ONLINE = 2;
    // 语音类型 -- 在线识别
    public static final int SPEECH_RECOGNIZER_ONLINE = 3;
    // 语音类型 -- 中文口语评测
    public static final int SPEECH_CHINESE_ORAL_EVALUATOR_ONLINE = 4;
    // 语音类型 -- 英文口语评测
    public static final int SPEECH_ENGLISH_ORAL_EVALUATOR_ONLINE = 5;
    // 语音类型 -- AI陪练
    public static final int SPEECH_RECOGNIZER_AI_MATE_ONLINE = 6;
    // 语音类型 -- 中文评测--走普通评测流程，但是与offline共用提交服务器处理逻辑
    public static final int SPEECH_CHINESE_EVALUATOR_COMMON = 7;
    // 语音类型 -- 中文离线评测
    public static final int SPEECH_CHINESE_EVALUATOR_OFFLINE = 4;
    // 语音类型 -- 对外输出口语评测
    public static final int SPEECH_CHINESE_ORAL_EVALUATOR_ONLINE_HAPPY = 9;
    // 语音类型 -- 英文离线评测
    public static final int SPEECH_ENGLISH_EVALUATOR_OFFLINE = 5;

    /******************************************** 中文语音评测 ********************************************/
    // 中文评测SNT
    public static final String SPEECH_CHINESE_EVALUATOR_CORE_TYPE_SNT = "1";
    // 中文评测WORD
    public static final String SPEECH_CHINESE_EVALUATOR_CORE_TYPE_WORD = "2";
    // 中文评测WREC
    public static final String SPEECH_CHINESE_EVALUATOR_CORE_TYPE_REC = "3";
    // 中文评测WPRE
    public static final String SPEECH_CHINESE_EVALUATOR_CORE_TYPE_PRED = "4";
    // 中文评测：纠错补录类
    public static final String SPEECH_CHINESE_EVALUATOR_CORE_TYPE_MULTI_REC = "5";

    /******************************************** 英文语音评测 ********************************************/
    // 英文评测SNT
    public static final String SPEECH_ENGLISH_EVALUATOR_CORE_TYPE_SNT = "1";
    // 英文评测WORD
    public static final String SPEECH_ENGLISH_EVALUATOR_CORE_TYPE_WORD = "2";
    // 英文评测WREC
    public static final String SPEECH_ENGLISH_EVALUATOR_CORE_TYPE_REC = "3";
    // 英文评测WPRE
    public static final String SPEECH_ENGLISH_EVALUATOR_CORE_TYPE_PRED = "4";
    // 英文评测：纠错补录类
    public static final String SPEECH_ENGLISH_EVALUATOR_CORE_TYPE_MULTI_REC = "5";

    /******************************************** 参数 ********************************************/
    public static final String PARAM_ISRCT = "0";
    /**
     * Negative default held as text "-1".
     */
    public static final String PARAM_LEARNING_STAGE = "-1";
    /**
     * Pause default of 5 seconds, as a string.
     */
    public static final String PARAM_VAD_PAUSE_SEC = "5";
    /**
     * Maximum default of 30 seconds, as a string; it is six times the pause default.
     */
    public static final String PARAM_VAD_MAX_SEC = "30";
    public static final String PARAM_VOICELESS = "0";


    /**
     * Defaults to "0", as PARAM_ISRCT and PARAM_VOICELESS do.
     */
    public static final String PARAM_MULTIPCLE = "0";
    /**
     * Same "5" text as the pause default.
     */
    public static final String PARAM_EARLY_RETURN_SEC = "5";

    /**
     * Fixed extra id string.
     */
    public static final String EXTRA_PID_CHINESE_POETRY = "82";
}
