package com.evrirex.common.config;

/**
 * The app's build switches (filled by XesApplicationLike at start), the hosts its requests go to,
 * and shared keys.
 */
public class AppConfig {

    // ------------------------------------------------------------------ build switches

    public static boolean DEBUG = false;

    /** Whether this is a release build. */
    public static boolean isPulish = true;

    public static boolean isTestOn = false;

    /** Whether the user has agreed to the privacy policy. */
    public static boolean privacyOk = false;

    public static String APPLICATION_ID = "";

    /** 0 for an armeabi-v7a build, 1 for arm64-v8a. */
    public static int APK_TYPE = 0;

    /** Whether the app must not offer updates. */
    public static boolean APP_NO_UPDATE = false;

    public static String APP_SUB_VERSION_CODE = "";

    public static String TINKER_ID = "";

    public static String PLATFORM = "";

    /** Build time, epoch milliseconds. */
    public static long buildTime;

    /** Whether the last push opened a live class. */
    public static boolean IsLive = false;

    /** Whether page starts are being intercepted. */
    public static boolean IsInterceptor = false;

    /** A page paused for longer than this (ms) starts a new analytics session. */
    public static final long SESSION_TIME = 30 * 60 * 1000L;

    // ------------------------------------------------------------------ hosts

    public static String HTTP_HOST = "https://app.school-a.example";

    public static String HTTP_HOST_NEW = "https://app.school-a.example";

    public static String HTTP_HOST_APP = "https://app.school-a.example";

    public static String HOST_MAIN_STANDARD = "https://app.school-a.example";

    public static String HOST_APP_COMMENT = "https://app.school-a.example";

    public static String HOST_POST_MSG_Report = "https://app.school-a.example";

    public static String HOST_DIANDU_LOGIN = "https://app.school-a.example";

    public static String HTTP_HOST_API = "https://api.school-a.example";

    public static String HTTP_HOST_OPEN = "https://api.school-a.example";

    public static String HTTP_HOST_ADS = "https://api.school-a.example";

    public static String HTTP_GALAXY = "https://api.school-a.example";

    public static String HTTP_HOST_ACCOUNT = "https://account.school-a.example";

    public static String HTTP_HOST_LOGIN = "https://account.school-a.example";

    public static String HOST_ACCOUNT = "https://account.school-a.example";

    public static String HTTP_HOST_HOME = "https://home.school-a.example";

    public static String HTTP_HOST_BFF_HOME = "https://home.school-a.example";

    public static String HTTP_HOST_MALL = "https://mall.school-a.example";

    public static String HTTP_HOST_MALL_NEW = "https://mall.school-a.example";

    public static String HOST_MALL = "https://mall.school-a.example";

    public static String HTTP_HOST_MSG = "https://imapp.school-a.example";

    public static String HTTP_HOST_IM = "https://imapp.school-a.example";

    public static String HTTP_HOST_OCENTER = "https://i.school-a.example";

    public static String HTTP_HOST_CENTER = "https://i.school-a.example";

    public static String HOST_STUDY_CENTER = "https://i.school-a.example";

    public static String HTTP_HOST_LEC = "https://lecture.school-a.example";

    public static String HTTP_HOST_LECTUREPIE = "https://lecturepie.school-a.example";

    public static String HTTP_HOST_ARTS = "https://app.arts.school-a.example";

    public static String HOST_ARTS = "https://app.arts.school-a.example";

    public static String MORNING_READ_HOST = "https://wxen.arts.school-a.example";

    public static String HOST_LIVE_CHINESE = "https://live.chs.school-a.example";

    public static String HOST_BIG_LIVE = "https://studentlive.school-a.example";

    public static String HOST_TEACHER = "https://laoshi.school-a.example";

    public static String HOST_RECORD = "https://record.school-a.example";

    public static String HOST_TOUCH = "https://touch.school-a.example";

    public static String HTTP_TOUCH_HOST = "https://touch.school-a.example";

    public static String HOST_ASSEMBLY = "https://assembly.school-a.example";

    public static String HOST_EXPAPI = "https://expapi.school-a.example";

    public static String HTTP_HOST_ANSWER = "https://student.school-a.example";

    public static String HOMEOWORKPAPERTEST_HOST = "https://student.school-a.example";

    public static String HTTP_HOST_GROWTH = "https://xueyan.school-a.example";

    public static String HTTP_HOST_ENDPOINT_INNOVATIVE_ABILITY_HOST = "https://booster.school-a.example";

    // ------------------------------------------------------------------ keys

    /** Stored (app store) lifecycle step of the last page. */
    public static final String APP_BASE_ACTIVITY_LIFE_FLAG = "app_base_activity_life_flag";

    /** Stored (app store) name of the last resumed page. */
    public static final String APP_BASE_ACTIVITY_ONRESUME_FLAG = "app_base_activity_onresume_flag";

    /** Stored log id sent as the prelogid header. */
    public static final String SP_HTTP_PRE_LOG_ID = "sp_http_pre_log_id";

    /**
     * Key AppBll.saveXesId writes the user's xesId under; getXesId reads it back through
     * SP_HTTP_XES_ID, so both name the same stored value.
     */
    public static final String SP_HTTP_LOGIN_USER_TOKEN = "sp_http_xes_id";

    /** Stored xesId of the user. */
    public static final String SP_HTTP_XES_ID = "sp_http_xes_id";

    /** Extra: where the login page was opened from. */
    public static final String START_LOGIN_FROM_SPLASH = "start_login_from_splash";

    /** Extra: the login page is opened for a new login after the user was logged out. */
    public static final String START_LOGIN_RELOGIN = "start_login_relogin";

    /** Login opened from the start page. */
    public static final int START_LOGIN_SPLASH = 1;

    /** Login opened to sign up. */
    public static final int START_LOGIN_REG = 2;
}
