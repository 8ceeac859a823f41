/*
 * Builds the student live-service endpoint URLs by appending fixed paths to one host, and declares
 * plain string keys that name the same features. Every field is static, so each URL string is
 * fixed once, when the class is first initialized. Only HOST and the playback-metadata URL are
 * final; the others can be reassigned at runtime. Static initializers run top to bottom, so the
 * order of the fields matters.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.config;

import com.evrirex.lib.framework.config.AppHostInfo;

/**
 * 整直播服务的http 配置文件
 */
public class BusinessHttpConfig {

    /**
     * This host is read a single time, during class initialization, and every URL below copies its
     * value at that point. A host change made later through AppHostInfo is therefore not seen by
     * these strings. HOST must stay above the URL fields: an unqualified forward reference is
     * rejected by the compiler, and a qualified one would read null and produce "null/v1/...".
     */
    public static final String HOST = AppHostInfo.getHostStudentLive();

    //签到 状态请求
    public static String SIGN_STATE_URL = HOST + "/v1/student/signtask/status/get";
    /**
     * The *_KEY constants hold bare names with no HOST prefix, unlike the URL fields next to them.
     */
    public static String SIGN_STATE_URL_KEY = "getSignStatusURL";
    //签到 请求
    public static String SIGN_IN_URL = HOST + "/v1/student/signtask/execute";

    public static String SIGN_IN_URL_KEY = "signExecuteURL";
    public static String ENTITY_CLASS_URL_KEY = "signedStudentsGetList";

    //回放元数据 请求
    public static final String URL_BACK_METADATA_GET = HOST + "/v1/student/playback/metadata/get";
    //投票 提交请求
    public static String VOTE_SEND = HOST + "/v1/student/vote/commit";
    public static String VOTE_SEND_KEY = "commitVote";
    /**
     * AIGESTURE_COMMIT holds the same text as VOTE_SEND_KEY, "commitVote", so the two fields are
     * equal strings under different names.
     */
    public static String AIGESTURE_COMMIT = "commitVote";
    public static String AIGESTURE_AUTOSTOP = "autoStopSec";
    //投票 结果请求
    public static String GET_VOTE_RESULT = HOST + "/v1/student/vote/getStatistics";
    public static String GET_VOTE_RESULT_KEY = "getVoteStatistics";


    /** -----------题目-------------- */
    //获取题目
    public static String QUESTION_GET = HOST + "/v1/student/suquestion/test/get";
    public static String QUESTION_GET_KEY = "suQuestionGetTestInfoURL";
    //答案提交
    public static String QUESTION_SUBMIT = HOST + "/v1/student/suquestion/submit";
    public static String QUESTION_SUBMIT_KEY = "suQuestionSubmitURL";
    /**
     * The V2 key differs from QUESTION_SUBMIT_KEY only by its suffix, and no separate V2 URL is
     * declared here.
     */
    public static String QUESTION_SUBMIT_KEY_V2 = "suQuestionSubmitURLV2";


    /** ------------课件--------------- */
    //获取课件
    public static String BIG_QUESTION_GET = HOST + "/v1/student/courseWarePage/get";
    //提交课上大课件
    public static String BIG_QUESTION_SUBMIT = HOST + "/v1/student/courseware/submit";

    /** 荣誉获取*/
    public static String URL_HONOUR = HOST + "/v1/student/honour/get";

    /** 直播回放聊天记录请求*/
    public static String GET_LIVEBACK_MESSAGE_URL = HOST + "/v1/student/playback/chatrecord/mget";
    /** 学生时长上报*/
    public static String URL_STUDENT_DURATION = HOST + "/v1/student/duration/push";
    public static String STUDENT_DURATION_KEY = "durationPushUrl";
    public static String STUDENT_DURATION_INTERVAL_KEY = "interval";
    public static String PUSH_RELOAD_KEY = "updateDuration";
    public static String HONOUR_GET_URL_KEY = "honourGet";


    /** -------------------------换肤-----------------------------*/
    public static String HONOUR_LIVESKIN_KEY = "liveSkin";
    public static String HONOUR_PLAYBACKSKIN_KEY = "playBackSkin";

    //申请连麦 POST
    public static String LINK_MICRO_APPLY = HOST + "/v1/student/linkMic/apply";
    public static String LINK_MICRO_GET_KEY = "applyLinkMic";

    /**
     * FUTURE_COURSE_WARE_GET has the same path as BIG_QUESTION_GET, and FUTURE_COURSE_WARE_SUBMIT
     * matches BIG_QUESTION_SUBMIT, so each pair resolves to identical URLs. Editing one path
     * leaves its twin unchanged.
     */
    public static String FUTURE_COURSE_WARE_GET = HOST + "/v1/student/courseWarePage/get";
    /** 大课件插播 答案提交*/
    public static String FUTURE_COURSE_WARE_SUBMIT = HOST + "/v1/student/courseware/submit";
    //队pk 是否分组
    public static String TEAM_PK_IS_GROUPED = HOST + "/v1/student/grouping/pkIsGrouped";
    public static String TEAM_PK_REPORT_STU_INFO = HOST + "/v1/student/grouping/pkReport";
    public static String TEAM_PK_FORCE_GROUP = HOST + "/v1/student/grouping/pkForceGroup";
    //语音日志上报
    public static String URL_UPLOAD_STUDENT_VOICE_LOG = HOST + "/v1/student/barrage/stuUploadVoiceLog";
    /** 上传语音弹幕*/
    public static String URL_UPLOAD_VOICE_BARRAGE = HOST + "/v1/student/barrage/upload";
    /**上传语音url的key*/
    public static String BARRAGE_UPLOAD = "barrageUpload";
    /**
     * This URL is paired with the BARRAGE_HISTORY key below, in the same way
     * URL_UPLOAD_VOICE_BARRAGE is paired with BARRAGE_UPLOAD.
     */
    public static String URL_GET_VOICE_BARRAGE_HISTORY = HOST + "/v1/student/barrage/history";
    /** 弹幕历史消息key*/
    public static String BARRAGE_HISTORY = "barrageHistory";

    /** ------↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓审计本地隔离↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓---------------- */
    /** 审计本地隔离 会话配置获取*/
    public static String URL_GET_AUDIT_TEXT_LIVE_CONFIG = HOST + "/v1/student/eventcenter/startSession";
    /** 直播事件轴数据获取 */
    public static String URL_GET_AUDIT_TEXT_LIVE_LIST = HOST + "/v1/student/eventcenter/timeline/list";
    /** 直播课学生信息获取 */
    public static String URL_GET_AUDIT_STUDENT_STUDY_INFO = HOST + "/v1/student/eventcenter/stuPerformance";
    /** 直播课学生事件上报 */
    public static String URL_PUSH_AUDIT_STUDENT_EVENT = HOST + "/v1/student/eventcenter/appevent/report";
    /** ------↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑审计本地隔离↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑---------------- */
}
