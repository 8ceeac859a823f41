package com.garrora.speechonline.config;

/**
 * @描述 业务类型管理
 */
public class BusinessTypeConfig {
    /** 增强分级阅读 **/
    public static final String EnMorReadPageNew = "EnMorReadPageNew";
    /** 早晚读 **/
    public static final String EnglishWordVoicePager = "EnglishWordVoicePager";
    /** 英语跟读 **/
    public static final String EnMorRctMain = "EnMorRctMain";
    /** 诗词背诵 **/
    public static final String PraRecPager = "PraRecPager";
    /** H5课件 语音测试 **/
    public static final String VoiceTestTopicPager = "VoiceTestTopicPager";
    /** 话题回答 **/
    public static final String ContentVoiceSearchView = "ContentVoiceSearchView";
    /** 购物语音 **/
    public static final String MallVoiceSearchView = "MallVoiceSearchView";
    /** H5课件 AI语音评测半屏 **/
    public static final String VoiceCannonPager = "VoiceCannonPager";
    /** H5课件 AI趣味配音半屏 **/
    public static final String MultiVoiceCannonPager = "MultiVoiceCannonPager";
    /** H5课件 巩固类口语 语音评测半屏 **/
    public static final String CleaningUpPager = "CleaningUpPager";
    /** H5课件 Play 跟读 语音评测半屏 **/
    public static final String MultiCleaningUpPager = "MultiCleaningUpPager";
    /** RTC 视频课件 多语交互 **/
    public static final String RTCVideoPager = "RTCVideoPager";
    /** 语音回答 **/
    public static final String VoiceAnswer = "VoiceAnswer";
    /** H5课件 多语交互 **/
    public static final String BaseInteractionNativePager = "BaseInteractionNativePager";
    /** 中文背诵 **/
    public static final String ChineseRecite = "ChineseRecite";
    /** 语音测评 **/
    public static final String VoiceEvaluation = "VoiceEvaluation";
    /** 多语智慧助手 **/
    public static final String Roleplay = "Roleplay";
    /** h5 课件 **/
    public static final String BrownerH5 = "BrownerH5";
    /** 问答朗读 **/
    public static final String QuestionRecitalTopic = "QuestionRecitalTopic";
    /** 盲区防吃透 -- 个性化口语 **/
    public static final String AQiuPractice = "AQiuPractice";
    /** 盲区防吃透 -- 个性化口语 中文**/
    public static final String AQiuPracticePinyin = "PracticePinyin";
    /** 口语课后小结 -- 个性化口语 中英文**/
    public static final String AiSpeechAfterClass = "AiSpeechAfterClass";
    /** H5 拼音 检测流程 看话说 **/
    public static final String H5_PIN_YIN = "H5PinYin";
    /** H5 游戏 拼音字卡 **/
    public static final String H5_GAME = "H5Game";
    /** H5 英语测试 语音回答 **/
    public static final String AnswerTestHelper = "AnswerTestHelper";
    /** H5 游戏 火箭冲刺 **/
    public static final String HotAirBalloonPager = "HotAirBalloonPager";

    /** RTC 课件 看图说写 闪电时刻 答疑课件slide flash_moment **/
    public static final String FLASH_MOMENT = "flash_moment";
    /** RTC 课件 看图说写 reading_moment 答疑课件slide read_moment **/
    public static final String READ_MOMENT = "read_moment";
    /** h5 课件 中文口语得分展示页 "landPageKouyu.html" **/
    public static final String SPEECH_SHOW = "SPEECH_SHOW";
    /** H5 英语语音课件 语音选择 **/
    public static final String H5_YUYIN_SELECT = "H5_YUYIN_SELECT";
    /** H5 英语语音课件 语音尾读 **/
    public static final String H5_YUYIN_WEIDU = "H5_YUYIN_WEIDU";
    /** native 课件analysis模块--异形绘本 **/
    public static final String Picture_book = "Picture_book";
}
