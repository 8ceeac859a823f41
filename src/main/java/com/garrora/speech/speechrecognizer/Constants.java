/*
 * Central table of constants for the speech layer: integer codes naming engine modes and start-up
 * stages, string keys for request options next to separate default string values, and integer ids
 * for assessment and recognition engine parameters. Every field is final except the two
 * version-check addresses.
 */
package com.garrora.speech.speechrecognizer;

import com.evrirex.lib.framework.config.AppHostInfo;

public class Constants {
    /**
     * Start-up codes use separate hundreds (100, 201 to 203 and 301 to 302), so none can equal an
     * engine mode code from 1 to 16.
     */
    public static final int SPEECH_INIT_BEGIN = 100;
    /**
     * Each mode value from 1 to 16 is used exactly once; a new mode needs an unused number, or it
     * cannot be told apart from an existing one.
     */
    public static final int SPEECH_RECOGNITIYON_OFFINE = 1;
    public static final int SPEECH_ENGLISH_EVALUATOR = 2;
    public static final int SPEECH_ENGLISH_EVALUATOR_OFFLINE = 3;
    public static final int SPEECH_RECOGNIZE_ONLINE = 4;
    public static final int SPEECH_BULLET_RECOGNIZE_ONLINE = 5;
    public static final int SPEECH_ENGLISH_EVALUATOR_ONLINE = 6;
    public static final int SPEECH_CHINESE_EVALUATOR_ONLINE = 7;
    public static final int SPEECH_CHINESE_EVALUATOR_OFFLINE = 8;
    public static final int SPEECH_GROUP_GAME_EVALUATOR_OFFLINE = 9;
    public static final int SPEECH_CHINESE_EVALUATOR_OFFLINE_ONLINE = 10;
    public static final int SPEECH_DEFAULT_EVALUATOR_OFFLINE = 11;
    public static final int SPEECH_DEFAULT_EVALUATOR_ONLINE = 12;
    public static final int SPEECH_DEFAULT_RECOGNIZE_OFFLINE = 13;
    public static final int SPEECH_DEFAULT_RECOGNIZE_ONLINE = 14;
    public static final int SPEECH_DEFAULT_EVALUATOR_OFFLINE_ONLINE = 15;
    public static final int SPEECH_CHINESE_EVALUATOR_OFFLINE_ONLINE_2 = 16;
    //英文离线引擎初始化开始:
    public static final int SPEECH_ASSESS_INIT_BEGIN = 201;
    //成功
    public static final int SPEECH_ASSESS_INIT_SUCCESS = 202;
    //失败
    public static final int SPEECH_ASSESS_INIT_FAIL = 203;
    public static final int SPEECH_RECOG_INIT_BEGIN = 301;
    public static final int SPEECH_RECOG_INIT_SUCCESS = 302;

     /**
      * These two are not final and can be replaced at run time; the Chinese one is built once, at
      * class initialization, from AppHostInfo.getHostPrimaryChinese(), so a later host change does
      * not reach it.
      */
     public static String CHECK_VOICE_BOBVERSION = "https://studentlive.example/getAIVersionData";
     public static String CHECK_CHINESE_BOBVERSION = AppHostInfo.getHostPrimaryChinese() + "/LiveCourse/getAIVersionData";
    public static final String EXTRA_URL = "wss://asr.example/wsAd";
    public static final String EXTRA_RECOG = "recog";
    public static final String EXTRA_AUDIO_PATH = "audio_path";
    public static final String EXTRA_USER_ID = "uid";
    public static final String EXTRA_PID = "pid";
    /**
     * Pid values are kept as strings while ResultEntity stores its pid as an int, so moving
     * between them needs parsing.
     */
    public static final String EXTRA_PID_CHINESE_BULLET = "1103818";

    public static final String EXTRA_PID_CHINESE_SCI_BULLET = "1103813";

    public static final String EXTRA_PID_CHINESE_CHI_BULLET = "1103816";

    public static final String EXTRA_PID_ENGLISH_ASSESS = "1103801";
    public static final String EXTRA_PID_CHINESE_ASSESS = "1103802";
    public static final String EXTRA_PID_CHINESE_POETRY = "1103803";
    public static final String EXTRA_PID_ENGLISH_FAQ = "1103804";
    public static final String EXTRA_PID_CHINESE_RECOG = "1300307";
    public static final String EXTRA_IS_NEED_RECORD = "is_need_record";
    public static final String EXTRA_IS_PAUSE = "is_pause";
    /**
     * 省流量模式
     */
    public static final String HEAD_COMPRESS_0 = "0";
    /**
     * IS_REAL_TIME sits between the HEAD_COMPRESS values but is a key-style string, not one of
     * those values.
     */
    public static final String HEAD_COMPRESS_2 = "2";
    public static final String IS_REAL_TIME = "real_time";
    public static final String HEAD_COMPRESS_4 = "4";
    public static final String EXTRA_HEAD_COMPRESS = "head_compress";
    public static final String EXTRA_POST_PROCESS = "post_process";
    public static final String EXTRA_EARLY_RETURN_SEC = "early_return_sec";
    public static final String EXTRA_ASSESS_REF = "assess_ref";
    public static final String EXTRA_MULT_REF = "multiple_ref";
    public static final String EXTRA_COURSE_ID = "course_id";
    public static final String FRAME_COUNT = "frame_count";
    public static final String EXTRA_VAD_MAX_SEC = "vad_max_sec";
    public static final String EXTRA_VAD_PAUSE_SEC = "vad_pause_sec";
    /**
     * Defaults stay strings like the keys they pair with, for example "30" for vad_max_sec and "5"
     * for vad_pause_sec.
     */
    public static final String PARAM_VOICELESS = "0";
    public static final String PARAM_VAD_MAX_SEC = "30";
    public static final String PARAM_VAD_PAUSE_SEC = "5";
    public static final String EXTRA_IS_LONGSPEECH = "is_long_speech";
    public static final String EXTRA_LONG_SPEECH = "long_speech";
    public static final String EXTRA_LEARN_STAGE = "learning_stage";

    public static final String PARAM_MULTIPCLE = "0";
    public static final String PARAM_LEARNING_STAGE = "-1";//学习阶段
    public static final String PARAM_ISRCT = "0";
    public static final String REAL_TIME_FEEDBACK = "1";//开启实时反馈vad
    public static final String REAL_TIME_FEEDBACK_SPEECH = "2";//英文打分时
    public static final int REAL_TIME_FEEDBACK_SPEECH_TIME = 4;//实时反馈设置时间 单位秒
    public static final String PARAM_EARLY_RETURN_SEC = "5";

    // 评分 参数 id
    public static final int ASSESS_PARAM_MULTIPLE = 15;
    /**
     * ASSESS_PARAM_LANGUAGE is the id, and LANGUAGE_CH (0) or LANGUAGE_EN (1) is the value set
     * under it; LANGUAGE and LANGUAGE_EN both equal 1 but play different roles.
     */
    public static final int ASSESS_PARAM_LANGUAGE = 1;
    public static final int ASSESS_PARAM_DECODER_NUM = 0;
    public static final int ASSESS_PARAM_HANZI_FILE = 2;
    public static final int ASSESS_PARAM_NO_PRON_FILE = 5;
    public static final int ASSESS_PARAM_LANGUAGE_CH = 0;
    public static final int ASSESS_PARAM_LANGUAGE_EN = 1;
    public static final int ASSESS_PARAM_LEARNING_STAGE = 7;
    public static final int ASSESS_PARAM_F1_SYN_FILE = 6;
    public static final int ASSESS_PARAM_EARLY_RETURN_SEC = 8;
    public static final int ASSESS_PARAM_RECITE_MODE = 9;
    public static final int ASSESS_PARAM_VOICELESS_PENAL = 13;
    public static final String TAL_ASSESS_LIB = "TalAssess_4_4";

    // 识别 参数 id
    public static final int RECOG_PARAM_MAX_SEC = 0;
    /**
     * Ids 0 and 1 also name assessment parameters (decoder count and language), so the same number
     * means different things in the two sets.
     */
    public static final int RECOG_PARAM_PAUSE_SEC = 1;

}
