/*
 * Holds shared constants for the speech module: two check-endpoint strings, integer mode codes,
 * string-valued evaluation parameters, numeric product ids written as strings, and init status
 * codes. CHECK_CHINESE_BOBVERSION is built from AppHostInfo once, when the class initializes. The
 * two endpoint fields are public and non-final, so any caller can reassign them for the whole
 * process. The mode codes run from 1 to 16 plus 100, and the init codes sit in the 200 and 300
 * ranges, so the sets do not overlap.
 */
package com.garrora.speech.config;

import com.evrirex.lib.framework.config.AppHostInfo;

/**
 * 评分配置
 */

public class SpeechConfig {

    //中文测评
    public static String CHECK_CHINESE_BOBVERSION = AppHostInfo.getHostPrimaryChinese() + "/LiveCourse/getAIVersionData";
    //英文测评
    public static String CHECK_VOICE_BOBVERSION = "https://live.example/getAIVersionData";

    /**
     * 更新模型
     */
    public static final int SPEECH_INIT_BEGIN = 100;
    /**
     * 语音识别
     */
    public static final int SPEECH_RECOGNITIYON_OFFINE = 1;
    /**
     * 流利说
     */
    public static final int SPEECH_ENGLISH_EVALUATOR = 2;
    /**
     * 追加英文离线
     */
    public static final int SPEECH_ENGLISH_EVALUATOR_OFFLINE = 3;
    /**
     * 追加英文在线识别
     */
    public static final int SPEECH_RECOGNIZE_ONLINE = 4;
    /**
     * 追加语文初高中获取文字
     */
    public static final int SPEECH_BULLET_RECOGNIZE_ONLINE = 5;
    /**
     * 追加英文在线评测
     */
    public static final int SPEECH_ENGLISH_EVALUATOR_ONLINE = 6;
    /**
     * 语文初高中评测在线
     */
    public static final int SPEECH_CHINESE_EVALUATOR_ONLINE = 7;
    /**
     * 语文初高中评测离线
     */
    public static final int SPEECH_CHINESE_EVALUATOR_OFFLINE = 8;
    /**
     * groupGame评测离线
     */
    public static final int SPEECH_GROUP_GAME_EVALUATOR_OFFLINE = 9;
    /**
     * 语文初高中评测（ 先试离线，看看结果是否可用，不可用，调用在线的）
     */
    public static final int SPEECH_CHINESE_EVALUATOR_OFFLINE_ONLINE = 10;
    /**
     * 通用评测离线
     */
    public static final int SPEECH_DEFAULT_EVALUATOR_OFFLINE = 11;
    /**
     * 通用评测在线
     */
    public static final int SPEECH_DEFAULT_EVALUATOR_ONLINE = 12;
    /**
     * 通用识别离线
     */
    public static final int SPEECH_DEFAULT_RECOGNIZE_OFFLINE = 13;
    /**
     * 通用识别在线
     */
    public static final int SPEECH_DEFAULT_RECOGNIZE_ONLINE = 14;
    /**
     * 通用评测离线和在线
     */
    public static final int SPEECH_DEFAULT_EVALUATOR_OFFLINE_ONLINE = 15;
    /**
     * 语文初高中评测（ 先试在线，看看结果是否可用，不可用，调用离线的）
     */
    public static final int SPEECH_CHINESE_EVALUATOR_OFFLINE_ONLINE_2 = 16;

    /**
     * 公共的评测的参数，业务在线
     **/
    public static final String PARAM_MULTIPCLE = "0";
    /**
     * Like PARAM_MULTIPCLE above, these values are numbers stored as strings, so a caller that
     * needs an int must parse them.
     */
    public static final String PARAM_VOICELESS = "0";
    public static final String PARAM_ISRCT = "0";
    /**
     * A numeric string, as is PARAM_LEARNING_STAGE on the next line; "-1" parses to a negative int
     * and needs no other handling.
     */
    public static final String PARAM_EARLY_RETURN_SEC = "5";
    public static final String PARAM_LEARNING_STAGE = "-1";


    /**
     * The two VAD values are kept as strings like the other PARAM_ constants; the maximum (30) is
     * six times the pause value (5).
     */
    public static final String PARAM_VAD_MAX_SEC = "30";
    public static final String PARAM_VAD_PAUSE_SEC = "5";


    /**
     * 流利说在线识别url
     */
    public static final String EXTRA_URL = "wss://asr.example/wsAd";
    /**
     * 英语朗读
     */
    public static final String EXTRA_PID_ENGLISH_ASSESS = "1103801";
    /**
     * 语文朗读
     */
    public static final String EXTRA_PID_CHINESE_ASSESS = "1103802";
    /**
     * 古诗评测
     */
    public static final String EXTRA_PID_CHINESE_POETRY = "1103803";
    /**
     * 语音识别
     */
    public static final String EXTRA_PID_CHINESE_RECOG = "1300307";
    /**
     * 英语答疑
     */
    public static final String EXTRA_PID_ENGLISH_FAQ = "1103804";
    /**
     * 追加语文初高中
     */
    public static final String EXTRA_PID_CHINESE_SCI_BULLET = "1103813";

    /**
     * 追加口语评测的pid
     */
    public static final String EXTRA_PID_CHINESE_CHI_BULLET = "1103816";

    /**
     * 追加点读的pid
     */
    public static final String EXTRA_PID_CHINESE_BULLET = "1103818";


    /*******************************
     * 开始初始化
     ***********************/
    public static final int SPEECH_ASSESS_INIT_BEGIN = 201;
    /**
     * The assessment init codes take the 200 range: begin 201, success 202 and fail 203.
     */
    public static final int SPEECH_ASSESS_INIT_SUCCESS = 202;
    public static final int SPEECH_ASSESS_INIT_FAIL = 203;

    /**
     * The recognition init codes take the 300 range; this class defines only begin and success for
     * them.
     */
    public static final int SPEECH_RECOG_INIT_BEGIN = 301;
    public static final int SPEECH_RECOG_INIT_SUCCESS = 302;
}
