/*
 * Holds static constants used across the speech code. Most are string keys into parameter maps;
 * for example, HappyRTCPcmTransformManager reads ORAL_EVALUATION_PCM_PATH from its param map. The
 * rest are reporting event ids, int status codes and value strings compared against map entries. A
 * key works only if it is spelled exactly as the map entry, so renaming a value changes which
 * entry is read.
 */
package com.garrora.speechonline.recognizer2;

/**
 * Has only static final members and is always referenced through the class name, so no instance is
 * needed.
 */
public class EvaluatorConstant {


    /**
     * 测评事件上报事件Id
     */
    public static final String EVALUATION_EVENT_ID = "ai_evaluation";


    /**
     * 识别事件上报事件Id
     */
    public static final String RECOGNITION_EVENT_ID = "ai_recognition";

    /**
     * 科学词典标识
     */
    public static final String SCIENCE = "science";


    /**
     * 评测控制参数：是否是多句
     */
    public static final String ASSESS_PARAM_MULTIPLE = "multi_sent_loop";


    /**
     * A.I 测评sdk事件打点
     */
    public static final String VoiceEvaluationEventType = "VoiceEvaluation";

    /**
     * 控制参数：录音模式
     */
    public static final String RECORD_TYPE = "recordType";


    /**
     * 是否需要使用英文服务器
     */
    public static final String isEnglish = "isEnglish";


    /**
     * 控制参数：是否是中文
     */
    public static final int ASSESS_PARAM_LANGUAGE_CH = 0;
    /**
     * 控制参数：是否是英文
     */
    public static final int ASSESS_PARAM_LANGUAGE_EN = 1;


    /**
     * Key "grade_tight", spelled the same as the grade_tight field in AssessRef, where the value
     * is held as an int.
     */
    public static final String GRADE_TIGHT = "grade_tight";

    /**
     * 控制参数：是否实时返回
     */
    public static final String IS_REAL_TIME = "real_time";


    /**
     * 控制参数：是否保存pcm文件
     */
    public static final String IS_SAVE_PCM_FILE = "is_save_pcm_file";

    /**
     * 语音初化开始
     */
    public static final int SPEECH_INIT_BEGIN = 100;


    /**
     * "is_pinyin" matches the is_pinyin field name in AssessRef. The next key, "user_info", sits
     * among the speech-prefixed constants but carries no description of its own.
     */
    public static final String SPEECH_IS_PINYIN = "is_pinyin";
    public static final String SPEECH_USER_INFO = "user_info";


    /**
     * 评测初化开始
     */
    public static final int SPEECH_ASSESS_INIT_BEGIN = 201;


    /**
     * 评测初化成功
     */
    public static final int SPEECH_ASSESS_INIT_SUCCESS = 202;


    /**
     * 评测初化失败
     */
    public static final int SPEECH_ASSESS_INIT_FAIL = 203;


    /**
     * 控制参数：最大分数时，超过多少秒提前返回
     */
    public static final String EXTRA_EARLY_RETURN_SEC = "early_return_sec";


    /**
     * Key string "head_compress", grouped with the EXTRA_ control-parameter keys around it.
     */
    public static final String EXTRA_HEAD_COMPRESS="head_compress";

    /**
     * 控制参数：最大分数为多少时，提前开始返回
     */
    public static final String EXTRA_EARLY_RETURN_SCORE = "early_return_score";


    /**
     * 控制参数：是否长语音参数
     */
    public static final String EXTRA_IS_LONGSPEECH = "is_long_speech";

    /**
     * Key string "mime_type", another EXTRA_ control key with no description of its own.
     */
    public static final String EXTRA_MIME_TYPE = "mime_type";


    /**
     * 控制参数：vad最大时长
     */
    public static final String EXTRA_VAD_MAX_SEC = "vad_max_sec";


    /**
     * 控制参数：单词、句子完整：尾部静音时长
     */
    public static final String EXTRA_VAD_PAUSE_SEC = "vad_pause_sec";

    /**
     * 控制参数：前端静音允许时长
     */
    public static final String EXTRA_VAD_ST_SIL_SEC = "vad_st_sil_sec";


    /**
     * 控制参数：ai数据打点评
     */
    public static final String ORAL_EVALUATION_TYPE = "type";

    /**
     * 控制参数：题目
     */
    public static final String ORAL_EVALUATION_QUESTION = "question";


    /**
     * 控制参数：测评学科
     */
    public static final String ORAL_EVALUATION_SUBJECT = "subject";


    /**
     * 控制参数：测评分等级
     */
    public static final String ORAL_EVALUATION_GRADE = "grade";

    /**
     * 控制参数：保存pcm文件本地地址
     */
    public static final String ORAL_EVALUATION_PCM_PATH = "pcmPath";


    /**
     * 控制参数：存放关键字
     */
    public static final String ORAL_EVALUATION_KEYWORD = "keyword";


    /**
     * 实时返回测评结果
     */

    public static final String REAL_TIME_FEEDBACK = "1";

    /**
     * 是否是实时提醒
     */
    public static final String REAL_TIME_FEEDBACK_SPEECH = "2";

    /**
     * 实时测评上传的数据量为4s
     */
    public static final int REAL_TIME_FEEDBACK_SPEECH_TIME = 4;


    /**
     * An int code, unlike the string keys around it. Its value is used as written and is not
     * derived from other constants here.
     */
    public static final int AI_SOCKET_ERROR_CODE = 100010001;


    /**
     * 控制参数：是否需要录音
     */
    public static final String EXTRA_IS_NEED_RECORD = "is_need_record";


    /**
     * 音频路径
     */
    public static final String EXTRA_AUDIO_PATH = "audio_path";

    /**
     * 音频base64数据
     */
    public static final String EXTRA_AUDIO_BASE64 = "audio_base64";

    /**
     * 评测参考信息
     */
    public static final String EXTRA_ASSESS_REF = "assess_ref";


    /**
     * pinyin 自动切分参数：是否需要自动
     */
    public static final String AUTO_CUT = "auto_cut";

    /**
     * Key string "business_type", looked up by this exact spelling.
     */
    public static final String BUSINESS_TYPE = "business_type";

    /**
     * Key string "suffix_penal_quick", kept word for word because map lookups compare it exactly.
     */
    public static final String SUFFIX_PENAL_QUICK = "suffix_penal_quick";


    /**
     * 语音评测引擎core_type的标识
     */

    public static final String SPEECH_EVALUATOR_CORE_TYPE = "evaluator_core_type";

    /**
     * 控制参数：语音评测引擎把音频数据拆分几帧
     */
    public static final String FRAME_COUNT="frame_count";

}
