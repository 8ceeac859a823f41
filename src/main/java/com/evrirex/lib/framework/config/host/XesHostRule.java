/*
 * Defines the app's hosts in two forms: short key strings such as "mainUrl" that index the static
 * map, and complete base URLs held directly as constants. Every key in the map is put four times:
 * bare, and with each of the suffixes "10", "20" and "30". Those are the same strings that ID_1 to
 * ID_3 hold, so a lookup key is a name plus a suffix. The map is built once during class
 * initialization. HashMap.get gives null for any key not put there, including the full-URL
 * constants.
 */
package com.evrirex.lib.framework.config.host;

import java.util.HashMap;

/**
 * Every member is static. The final String fields are compile-time constants, so javac inlines
 * them into the classes that use them, and a change needs those classes recompiled. The non-final
 * static Strings are read at run time and can be reassigned.
 */
public class XesHostRule {

    public static final String HOST_MAIN_STANDARD = "mainUrl";


    public static final String HOST_HOME = "home";

    public static final String HOST_MALL = "mall";

    public static final String HOST_STUDY_CENTER = "studyCenter";

    public static final String HOST_TOUCH = "touch";

    public static final String HOST_SHARE_PREFIX = "sharePrefix";

    /**
     * 答题卡
     */
    public static final String HOST_RECORD = "record";

    public static final String HOST_TEACHER = "laoshi";

    public static final String HOST_TEACHER_LEC = "laoshi_lec";

    /**
     * 登录
     */
    public static final String HOST_DIANDU_LOGIN = "loginNew";

    /**
     * 考试系统
     */
    public static final String HOST_EXPAPI = "expapi";

    /**
     * 账户
     */
    public static final String HOST_ACCOUNT = "account";

    /**
     * 消息系统
     */
    public static final String HOST_IMAPP = "imapp";

    /**
     * All four "teampk" entries hold the same URL, so the suffix makes no difference for this key.
     */
    public static final String HOST_TEAMPK = "teampk";

    public static final String HOST_APP_COMMENT = "appComment";

    public static final String HOST_ARTS = "arts";

    public static final String HOST_HB_PROD = "hbProd";

    public static final String HOST_HB_DEBUG = "hbDebug";

    public static final String HOST_PSCHAT_CONFIG = "pschat_config";

    /**
     * Its entries match HOST_PSCHAT_CONFIG for the bare, 10 and 20 keys and differ only at suffix
     * 30, which points to a separate test host.
     */
    public static final String HOST_PSCHAT_CONFIG_DEBUG = "pschat_config_debug";

    public static final String HOST_PSCHAT_CONFIG_URL = "pschat_config_url";

    /**
     * 直播 国标-小学语文
     */
    public static final String HOST_PRIMARY_CHINESE = "primaryChinese";


    public static final String HOST_ARTS_H5_URL = "artsH5";

    /**
     * 国标-艺体直播
     */
    public static final String HOST_LIVE_CHINESE = "liveChinese";

    public static final String HOST_MONITOR_PROPERTY = "monitorProperty";

    /**
     * t5 appdj
     */
    public static final String HOST_UMS_APP_DJ = "umsApp";

    /**
     * app问题上报
     */
    public static final String HOST_POST_MSG_Report = "psotMessageReport";

    /**
     * 国标-大学语文
     */
    public static final String HOST_ARTS_WXEN = "artsWXEN";

    /**
     * 直播群组游戏TCP
     */
    public static final String HOST_GROUP_GAME_TCP = "groupGameTcp";

    public static final String HOST_LIVE = "live";

    /**
     * 直播日志域名
     */
    public static final String HOST_LOG_LIVE = "liveLog";

    public static final String HOST_LECTUREPIE = "lecturepie";

    public static final String HOST_ASSEMBLY = "assembly";

    /**
     * The key string is "studentBigLive", not the constant's name. Its 10 and 20 entries use the
     * same host as the "studentLive" keys in XesHost.map, but its suffix 30 moves to school-b.
     */
    public static final String HOST_STUDENT_LIVE = "studentBigLive";

    public static final String HOST_SUTDENT_CHS = "studentChs";

    /**
     * 国标-中文日志
     */
    public static final String HOST_UMS_CHINESE_LOG = "chineseLog";
    /**
     * The bare entry here matches suffixes 20 and 30 rather than 10. "openai" + ID_1 gives the
     * saas-a host, so the bare key does not mirror suffix 10 for this service.
     */
    public static final String HOST_OPEN_AI = "openai";

    //触屏版wss链接
    public static final String HOST_WSS_OPEN_AI = "wssopenai";

    /**
     * The bare, 10 and 20 entries hold the same string as HOST_XUEYUAN. Only "xueyan_web30"
     * resolves to a school-b host.
     */
    public static final String HOST_XUEYUAN_WEB = "xueyan_web";
    /**
     * The bare, 10 and 20 entries include an "/upload" path. Suffix 30 is a bare host, so appended
     * paths differ by suffix.
     */
    public static final String HOST_API_CENTER = "api_center";
    // sso
    public static final String HOST_PASSPORT = "https://passport.group-a.example";

    //【资源域名】
    public static final String HOST_CLIENT = "https://client.img-a.example";

    //【解密接口域名】 dj
    public static final String HOST_DJ = "https://dj.img-a.example";


    //【直播打点域名】
    //移动直播日志
    @Deprecated
    public static String URL_CDN_LOG2 = "https://log2.cdn-a.example/log";
    @Deprecated
    public static String URL_CDN_LOG1 = "https://log1.cdn-a.example/log";
    /**
     * Unlike the fields around it, this one is neither final nor deprecated. Its value can be
     * reassigned at run time, and readers see the current value rather than an inlined copy.
     */
    public static String URL_CDN_LOG_IP = "https://203.0.113.10:80/log";

    //【文件上传域名】
    public static final String HOST_UPLOAD = "https://upload.school-a.example";

    //【新区时间接口域名】
    public static final String HOST_SOIHU = "https://pv.sohu.com/cityjson";

    //【同课本直播间域名】
    public static final String HOST_LIVEPALY = "https://netlive.img-a.example";

    /**
     * A full URL, not a map key, so it never changes with the suffix. It matches the bare, 10 and
     * 20 entries of "xueyan_web" but not the 30 entry.
     */
    public static final String HOST_XUEYUAN = "https://xueyan.school-a.example";

    //【MV日志模块】
    public static final String HOST_MV = "https://mv.img-a.example";

    //【静态资源1，应用在使用云雀上传的静态资源】
    public static final String HOST_RES11 = "https://res11.img-a.example";

    //【静态资源2，应用在不使用云雀上传的静态资源】
    public static final String HOST_RES17 = "https://res17.img-a.example";

    //【主静态资源0】
    public static final String HOST_STATIC0 = "https://static0-test.img-a.example";

    //【RTC，实时音视频对接】
    public static final String HOST_RTC = "https://test-rtc.img-a.example:12443";

    //【提交表单】
    public static final String HOST_SUBMIT = "https://submit.comm";

    //【HB信息日志上报】
    @Deprecated
    public static String HOST_HB_TEST = "http://chatmsg-fe.school-a.example";

    public static final String HOST_CHAT_GSLB = "https://chatgslb.cdn-a.example";

    //鹅二店仓库接口
    @Deprecated
    public static final String HOST_CART = "https://cart.school-a.example";

    //【安卓更新地址】
    public static final String HOST_DOWNLOAD_ALI = "https://wxapp-bucket.oss-cn-beijing.aliyuncs.com";

    //【安卓更新地址】
    public static final String HOST_DOWNLOAD_WX = "https://wxapp.img-a.example";

    //【文件转换域名】
    public static final String HOST_XES_FILE = "https://files.img-a.example";

    /**
     * 购买域名
     */
    @Deprecated
    public static String HOST_TRADE = "https://trade.school-a.example";

    /**
     * Holds the same URL as the learningReport10, 20 and 30 entries of XesHost.map.
     */
    @Deprecated
    public static final String HOST_LEARN_REPORT = "https://learningreport.school-a.example";
    /**
     * Not final, so it can be reassigned at run time, unlike the final deprecated fields beside
     * it.
     */
    @Deprecated
    public static String HOST_URL_ARTS_COURSE_H5_URL = "https://live.arts.school-a.example";

    /**
     * This one and HOST_TEACHER_PANEL below hold the same URLs as the teacherLive and teacherPanel
     * 10, 20 and 30 entries of XesHost.map.
     */
    @Deprecated
    public static final String HOST_TEACHER_LIVE = "https://teacherlive.school-a.example";
    @Deprecated
    public static final String HOST_TEACHER_PANEL = "https://teacherpanel.school-a.example";

    public static final String URL_WX_RECORD_PUBLIC = "https://zt.school-a.example";

    public static final String HOST_WEIXIN = "https://weixin.school-a.example";

    /**
     * Different from the "mainUrl" map entries: HOST_MAIN is the www host as a ready URL, while
     * HOST_MAIN_STANDARD is only a key whose entries hold the api host.
     */
    public static final String HOST_MAIN = "https://www.school-a.example";

    //酷酷域名
    public static final String HOST_OCENTER = "https://ocenter.school-a.example";

    /**
     * pschat_log_url=/log
     * |--pschat_log
     */
    public static final String HOST_PSCHAT_LOG = "pschat_log";
    /**
     * pschat_log
     * |--pschat_log_url=/log
     */
    public static final String HOST_PSCHAT_LOG_URL = "pschat_log_url";

    // 环境后缀
    private static final String ID_1 = "10";
    private static final String ID_2 = "20";
    private static final String ID_3 = "30";

    /**
     * Keys are put in two ways: as literals such as "psotMessageReport", and as a constant plus a
     * suffix. A literal key must keep exactly the spelling of its constant's value, or a lookup
     * through the constant returns null. If a key is put twice, the later put replaces the earlier
     * value.
     */
    public static HashMap<String, String> map = new HashMap<String, String>() {{
        // Each group starts with its bare key, followed by the three suffixed keys.
        put("mainUrl", "https://api.school-a.example");
        put("mainUrl10", "https://api.school-a.example");
        put("mainUrl20", "https://api.school-a.example");
        put("mainUrl30", "https://api.school-b.example");

        /**
         * 旧我的模块
         */
        put("studyCenter", "https://i.school-a.example");
        put("studyCenter10", "https://i.school-a.example");
        put("studyCenter20", "https://i.school-a.example");
        put("studyCenter30", "https://i.school-b.example");

        /**
         * 我的
         */
        put("touch", "https://touch.school-a.example");
        put("touch10", "https://touch.school-a.example");
        put("touch20", "https://touch.school-a.example");
        put("touch30", "https://touch.school-a.example");

        /**
         * 老师中心
         */
        put("laoshi", "https://laoshi.school-a.example");
        put("laoshi10", "https://laoshi.school-a.example");
        put("laoshi20", "https://laoshi.school-a.example");
        put("laoshi30", "https://laoshi.school-a.example");

        put("laoshi_lec", "https://laoshi.school-a.example");
        put("laoshi_lec10", "https://laoshi.school-a.example");
        put("laoshi_lec20", "https://laoshi.school-a.example");
        put("laoshi_lec30", "https://api.school-b.example");

        /**
         * 登录
         */
        put("loginNew", "https://login.school-a.example");
        // The bare "loginNew" is a login subdomain, while each suffixed entry is a "/login" path
        // on an API host. Suffix 20 sits on school-c, so "loginNew" and "loginNew10" give
        // different URLs.
        put("loginNew10", "https://api.school-a.example/login");
        put("loginNew20", "https://api.school-c.example/login");
        put("loginNew30", "https://api.school-b.example/login");

        /**
         * 考试系统
         */
        put("expapi", "https://expapi.school-a.example");
        put("expapi10", "https://expapi.school-a.example");
        put("expapi20", "https://expapi.school-a.example");
        put("expapi30", "https://expapi.school-a.example");

        /**
         * 账户
         */
        put("account", "https://account.school-a.example");
        // Same split as login: the bare key is an account subdomain, and suffixes 10, 20 and 30
        // give "/account" paths on three different API hosts.
        put("account10", "https://api.school-a.example/account");
        put("account20", "https://api.school-c.example/account");
        put("account30", "https://api.school-b.example/account");

        /**
         * 消息系统
         */
        put("imapp", "https://imapp.school-a.example");
        put("imapp10", "https://imapp.school-a.example");
        put("imapp20", "https://imapp.school-a.example");
        put("imapp30", "https://imapp.school-a.example");

        put("teampk", "https://student.school-a.example");
        put("teampk10", "https://student.school-a.example");
        put("teampk20", "https://student.school-a.example");
        put("teampk30", "https://student.school-a.example");

        put("appComment", "https://app.school-a.example");
        put("appComment10", "https://app.school-a.example");
        put("appComment20", "https://app.school-a.example");
        put("appComment30", "https://app.school-b.example");


        /**
         * 艺体直播
         */
        put("arts", "https://app.arts.school-a.example");
        put("arts10", "https://app.arts.school-a.example");
        put("arts20", "https://app.arts.school-a.example");
        put("arts30", "https://app.arts.school-a.example");


        /**
         * home
         */
        put("home", "https://home.school-a.example");
        put("home10", "https://home.school-a.example");
        put("home20", "https://home.school-a.example");
        put("home30", "https://api.school-b.example/home");

        put("mall", "https://mall.school-a.example");
        put("mall10", "https://mall.school-a.example");
        put("mall20", "https://mall.school-a.example");
        put("mall30", "https://api.school-b.example/mall");

        put("psotMessageReport", "https://booster.school-a.example");
        put("psotMessageReport10", "https://booster.school-a.example");
        put("psotMessageReport20", "https://booster.school-a.example");
        /**
         * 暂时是http请求
         */
        put("psotMessageReport30", "http://booster.school-b.example");

        /**
         * 答题卡
         */
        put("record", "https://record.school-a.example");
        put("record10", "https://record.school-a.example");
        put("record20", "https://record.school-a.example");
        put("record30", "https://record.school-a.example");

        /**
         * 大班直播
         */

        put(HOST_STUDENT_LIVE, "https://studentlive.school-a.example");
        // A constant plus a literal gives the same key string as writing "studentBigLive10" out.
        // Changing HOST_STUDENT_LIVE renames all four keys together.
        put(HOST_STUDENT_LIVE + "10", "https://studentlive.school-a.example");
        put(HOST_STUDENT_LIVE + "20", "https://studentlive.school-a.example");
        put(HOST_STUDENT_LIVE + "30", "https://studentlive.school-b.example");


        /**
         * 互邦
         */
        put(HOST_HB_PROD, "https://wangxiao.msg.cdn-a.example");
        // The hbProd and hbDebug groups follow one pattern: the bare, 10 and 20 entries share a
        // cdn-a host, and only suffix 30 moves to a saas-a host.
        put(HOST_HB_PROD + "10", "https://wangxiao.msg.cdn-a.example");
        put(HOST_HB_PROD + "20", "https://wangxiao.msg.cdn-a.example");
        put(HOST_HB_PROD + "30", "https://msg.saasw.saas-a.example");

        put(HOST_HB_DEBUG, "https://public-test.msg.cdn-a.example");
        put(HOST_HB_DEBUG + "10", "https://public-test.msg.cdn-a.example");
        put(HOST_HB_DEBUG + "20", "https://public-test.msg.cdn-a.example");
        put(HOST_HB_DEBUG + "30", "https://msg-test.saasw.saas-a.example");

        /**
         * 分享
         */
        put("sharePrefix", "https://lecture.school-a.example");
        put("sharePrefix10", "https://lecture.school-a.example");
        put("sharePrefix20", "https://lecture.school-a.example");
        put("sharePrefix30", "https://lecture.school-a.example");

        /**
         * 直播
         */
        put("live", "https://live.school-a.example");
        put("live10", "https://live.school-a.example");
        put("live20", "https://live.school-a.example");
        put("live30", "https://live.school-a.example");

        /**
         * 国标直播
         */
        put(HOST_LIVE_CHINESE, "https://live.chs.school-a.example");
        put(HOST_LIVE_CHINESE + "10", "https://live.chs.school-a.example");
        put(HOST_LIVE_CHINESE + "20", "https://live.chs.school-a.example");
        put(HOST_LIVE_CHINESE + "30", "https://live.chs.school-a.example");

        /**
         * 国标直播 FROM H5
         */
        put(HOST_ARTS_H5_URL, "https://static.arts.school-a.example");
        put(HOST_ARTS_H5_URL + "10", "https://static.arts.school-a.example");
        put(HOST_ARTS_H5_URL + "20", "https://static.arts.school-a.example");
        put(HOST_ARTS_H5_URL + "30", "https://static.arts.school-a.example");

        /**
         * 国标 小学语文
         */
        put(HOST_PRIMARY_CHINESE, "https://app.chs.school-a.example");
        put(HOST_PRIMARY_CHINESE + "10", "https://app.chs.school-a.example");
        put(HOST_PRIMARY_CHINESE + "20", "https://app.chs.school-a.example");
        put(HOST_PRIMARY_CHINESE + "30", "https://app.chs.school-a.example");


        /**
         * 国标 WXEN
         */
        put(HOST_ARTS_WXEN, "https://wxen.arts.school-a.example");
        put(HOST_ARTS_WXEN + "10", "https://wxen.arts.school-a.example");
        put(HOST_ARTS_WXEN + "20", "https://wxen.arts.school-a.example");
        put(HOST_ARTS_WXEN + "30", "https://wxen.arts.school-a.example");

        /**
         * 直播 群组游戏TCP
         */
        put(HOST_GROUP_GAME_TCP, "https://groupgame.school-a.example");
        put(HOST_GROUP_GAME_TCP + "10", "https://groupgame.school-a.example");
        put(HOST_GROUP_GAME_TCP + "20", "https://groupgame.school-a.example");
        put(HOST_GROUP_GAME_TCP + "30", "https://groupgame.school-a.example");

        put(HOST_LOG_LIVE, "https://log.cdn-a.example");
        put(HOST_LOG_LIVE + "10", "https://log.cdn-a.example");
        put(HOST_LOG_LIVE + "20", "https://log.cdn-a.example");
        put(HOST_LOG_LIVE + "30", "https://log.cdn-a.example");

        put(HOST_ASSEMBLY, "https://assembly.school-a.example");
        put(HOST_ASSEMBLY + "10", "https://assembly.school-a.example");
        put(HOST_ASSEMBLY + "20", "https://assembly.school-a.example");
        put(HOST_ASSEMBLY + "30", "https://assembly.school-a.example");

        /**
         * 国标学生大班直播
         */
        put(HOST_SUTDENT_CHS, "https://student.chs.school-a.example");
        put(HOST_SUTDENT_CHS + "10", "https://student.chs.school-a.example");
        put(HOST_SUTDENT_CHS + "20", "https://student.chs.school-a.example");
        put(HOST_SUTDENT_CHS + "30", "https://student.chs.school-a.example");
        /**
         * 直播眼睛
         */
        put(HOST_UMS_APP_DJ, "https://appdj.img-a.example");
        put(HOST_UMS_APP_DJ + "10", "https://appdj.img-a.example");
        put(HOST_UMS_APP_DJ + "20", "https://appdj.img-a.example");
        put(HOST_UMS_APP_DJ + "30", "https://dj.saasz.saas-a.example");

        /**
         * 中文日志
         */
        put(HOST_UMS_CHINESE_LOG, "http://mobilelog.school-e.example");
        // The bare, 10 and 20 entries use plain http. Only the 30 entry uses https, on a different
        // host.
        put(HOST_UMS_CHINESE_LOG + "10", "http://mobilelog.school-e.example");
        put(HOST_UMS_CHINESE_LOG + "20", "http://mobilelog.school-e.example");
        put(HOST_UMS_CHINESE_LOG + "30", "https://mobilelog.saasz.saas-a.example");

        put(HOST_MONITOR_PROPERTY, "https://pzcenter.school-a.example");
        put(HOST_MONITOR_PROPERTY + "10", "https://pzcenter.school-a.example");
        put(HOST_MONITOR_PROPERTY + "20", "https://pzcenter.school-a.example");
        put(HOST_MONITOR_PROPERTY + "30", "https://pzcenter.school-a.example");

        /**
         * open ai
         */
        put(HOST_OPEN_AI, "https://openai.group-a.example");
        // The wssopenai group below repeats this group host for host, with the wss scheme in place
        // of https.
        put(HOST_OPEN_AI + "10", "https://openai-ai.saasz.saas-a.example");
        put(HOST_OPEN_AI + "20", "https://openai.group-a.example");
        put(HOST_OPEN_AI + "30", "https://openai.group-a.example");

        put(HOST_WSS_OPEN_AI, "wss://openai.group-a.example");
        put(HOST_WSS_OPEN_AI + "10", "wss://openai-ai.saasz.saas-a.example");
        put(HOST_WSS_OPEN_AI + "20", "wss://openai.group-a.example");
        put(HOST_WSS_OPEN_AI + "30", "wss://openai.group-a.example");

        put(HOST_LECTUREPIE, "https://lecturepie.school-a.example");
        put(HOST_LECTUREPIE + "10", "https://lecturepie.school-a.example");
        put(HOST_LECTUREPIE + "20", "https://lecturepie.school-a.example");
        put(HOST_LECTUREPIE + "30", "https://api.school-b.example");

        // These values are bare host names with no scheme, unlike most entries in the map. The
        // same holds for pschat_config_debug and pschat_log.
        put(HOST_PSCHAT_CONFIG, "api2.school-a.example");
        put(HOST_PSCHAT_CONFIG + "10", "api2.school-a.example");
        put(HOST_PSCHAT_CONFIG + "20", "api2.school-a.example");
        put(HOST_PSCHAT_CONFIG + "30", "chatconf.saasw.saas-a.example");

        put(HOST_PSCHAT_CONFIG_DEBUG, "api2.school-a.example");
        put(HOST_PSCHAT_CONFIG_DEBUG + "10", "api2.school-a.example");
        put(HOST_PSCHAT_CONFIG_DEBUG + "20", "api2.school-a.example");
        put(HOST_PSCHAT_CONFIG_DEBUG + "30", "chatconf-test.saasw.saas-a.example");

        // Holds only a path. Taken with the pschat_config host of the same suffix, suffix 30 gives
        // "chatconf.saasw.saas-a.example" and "/v4/proxy/config". Suffixes 10 and 20 give
        // "api2.school-a.example" and "/chatapi/v4/proxy/config".
        put(HOST_PSCHAT_CONFIG_URL, "/chatapi/v4/proxy/config");
        put(HOST_PSCHAT_CONFIG_URL + "10", "/chatapi/v4/proxy/config");
        put(HOST_PSCHAT_CONFIG_URL + "20", "/chatapi/v4/proxy/config");
        put(HOST_PSCHAT_CONFIG_URL + "30", "/v4/proxy/config");

        put(HOST_PSCHAT_LOG, "log.cdn-a.example");
        put(HOST_PSCHAT_LOG + "10", "log.cdn-a.example");
        put(HOST_PSCHAT_LOG + "20", "log.cdn-a.example");
        // Only the host changes at suffix 30. The "pschat_log_url" path is "/log" for every key of
        // that group.
        put(HOST_PSCHAT_LOG + "30", "log.saasz.saas-a.example");

        put(HOST_PSCHAT_LOG_URL, "/log");
        put(HOST_PSCHAT_LOG_URL + "10", "/log");
        put(HOST_PSCHAT_LOG_URL + "20", "/log");
        put(HOST_PSCHAT_LOG_URL + "30", "/log");

        put(HOST_XUEYUAN_WEB, "https://xueyan.school-a.example");
        put(HOST_XUEYUAN_WEB + "10", "https://xueyan.school-a.example");
        put(HOST_XUEYUAN_WEB + "20", "https://xueyan.school-a.example");
        put(HOST_XUEYUAN_WEB + "30", "https://xueyan.school-b.example");


        // Only "api_center30" is a separate upload host without a path. The other three entries
        // share the "/upload" path on the school-a API host.
        put(HOST_API_CENTER, "https://api.school-a.example/upload");
        put(HOST_API_CENTER + "10", "https://api.school-a.example/upload");
        put(HOST_API_CENTER + "20", "https://api.school-a.example/upload");
        put(HOST_API_CENTER + "30", "https://upload.saasz.saas-a.example");


    }};
}
