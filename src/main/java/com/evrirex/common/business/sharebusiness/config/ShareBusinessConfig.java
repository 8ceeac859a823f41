/*
 * Holds the request urls of the shared app-base and study-center calls, each built by joining an
 * AppConfig host with a path, plus the names of some stored keys. Each url string is computed
 * once, when this class is first initialized. A host in AppConfig that changes after that point
 * does not reach these values. The url fields are not final, so code elsewhere can reassign them;
 * the key names are final and fixed.
 */
package com.evrirex.common.business.sharebusiness.config;

import com.evrirex.common.config.AppConfig;

/**
 * Urls of the shared business requests (app base, study center) and the keys their results are
 * stored under.
 */
public class ShareBusinessConfig {

    // ------------------------------------------------------------------ app base

    public static String URL_APP_REQUEST_INIT_PARAMS = AppConfig.HOST_MAIN_STANDARD + "/appbaseapi/v1/app/init/params";

    public static String URL_CHECK_UPDATE = AppConfig.HOST_MAIN_STANDARD + "/appbaseapi/v1/app/version/check";

    public static String URL_CHECK_PART_UPDATE = AppConfig.HOST_MAIN_STANDARD + "/appbaseapi/v1/app/version/package";

    public static String APP_GET_PATCH = AppConfig.HOST_MAIN_STANDARD + "/appbaseapi/v1/app/patch/get";

    public static String URL_HUAWEI_CLIENTOCPD = AppConfig.HOST_MAIN_STANDARD + "/appbaseapi/v1/ocpd/huawei/report";

    /**
     * Unlike the app-base urls above, this one is built on the account host, so a change to
     * HOST_MAIN_STANDARD does not move it.
     */
    public static String URL_GET_CHILDCOUNT = AppConfig.HTTP_HOST_ACCOUNT + "/v1/user/child/count";

    public static String URL_GET_SHOW_LOOKAROUND = AppConfig.HOST_MAIN_STANDARD + "/appbaseapi/v1/app/lookaround/show";

    /**
     * Built on the message host HTTP_HOST_MSG rather than the main host.
     */
    public static String URL_POST_MSG_TURN = AppConfig.HTTP_HOST_MSG + "/v1/message/switch/update";

    /**
     * This url and the toast url below both use HTTP_HOST_GROWTH and differ only in their last
     * path segment.
     */
    public static String URL_GROWTH_SYSTEM_MISSION_COMPLETE = AppConfig.HTTP_HOST_GROWTH + "/v1/growth/mission/complete";

    public static String URL_GROWTH_SYSTEM_MISSION_TOAST = AppConfig.HTTP_HOST_GROWTH + "/v1/growth/mission/toast";

    // ------------------------------------------------------------------ study center

    public static String URL_EXPERIENCE_LIVE_INFO = AppConfig.HTTP_HOST_HOME + "/v1/studycenter/experience/liveInfo";

    /**
     * Like the url above it, this one and each study-center url below joins HTTP_HOST_HOME with a
     * /v1/studycenter path.
     */
    public static String URL_STUDY_CENTER_COURSE_GIVEVIDEO_LIST = AppConfig.HTTP_HOST_HOME + "/v1/studycenter/course/giveVideoList";

    public static String URL_STUDY_CENTER_RECORD_INFO = AppConfig.HTTP_HOST_HOME + "/v1/studycenter/record/info";

    public static String URL_STUDY_RECOD_COURSE_STUDY = AppConfig.HTTP_HOST_HOME + "/v1/studycenter/record/courseStudy";

    public static String URL_STUDY_COURSE_FINISH = AppConfig.HTTP_HOST_HOME + "/v1/studycenter/course/finish";

    public static String URL_STUDY_COURSE_GET_VIDEO = AppConfig.HTTP_HOST_HOME + "/v1/studycenter/course/getVideo";

    public static String URL_STUDY_COURSE_QUESTION_LIST = AppConfig.HTTP_HOST_HOME + "/v1/studycenter/course/questionList";

    public static String URL_STUDY_DEDUCT_STU_GOLD = AppConfig.HTTP_HOST_HOME + "/v1/studycenter/gold/deduct";

    public static String URL_STUDY_GET_LIVE_COURSE_TEST_INFO_FOR_PLAYBACK = AppConfig.HTTP_HOST_HOME + "/v1/studycenter/playback/testInfo";

    public static String URL_STUDY_LIVE_PLAYBACK_COURSE_LIST = AppConfig.HTTP_HOST_HOME + "/v1/studycenter/playback/courseList";

    public static String URL_STUDY_LIVE_PLAYBACK_VIDEL_LIST = AppConfig.HTTP_HOST_HOME + "/v1/studycenter/playback/videoList";

    // ------------------------------------------------------------------ stored keys (user store)

    public static final String SP_LIVE_EXAM_URL_LIBARTS = "sp_live_exam_url_libarts";

    /**
     * These subject-specific exam-url keys sit beside the common prefix key below, which needs a
     * suffix before it names an entry.
     */
    public static final String SP_LIVE_EXAM_URL_SCIENCE = "sp_live_exam_url_science";

    public static final String SP_LIVE_EXAM_URL_CHS = "sp_live_exam_url_chs";

    /** Prefix of the exam url key; the subject kind (isArts) is appended. */
    public static final String SP_LIVE_EXAM_COMMON_URL = "sp_live_exam_common_url_";

    /**
     * A fixed key name for a user-store entry, used as is with no suffix.
     */
    public static final String SP_SPEECH_URL = "sp_speech_url";
}
