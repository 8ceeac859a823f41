/*
 * Maps service names to host addresses for the current business line. Each getter hands a key to
 * getIdByKey, which appends SDKInfo.businessLineId and reads XesHostRule.map. No debug or release
 * choice is made here, so the map's contents alone decide which environment is used. Key names
 * often differ from getter names, for example getHostTeacher reads "laoshi", so trace values by
 * key. Two getters leave the pattern: getDefaultHostWSSOpenAi reads a key with no line suffix, and
 * getHostLecturepie appends a path.
 */
package com.evrirex.lib.framework.config;

import com.evrirex.lib.framework.config.host.XesHostRule;

public class AppHostInfo {

    /**
     * 获取正式环境地址
     *
     * @return
     */
    public static String getHostMainStandard() {
        return getIdByKey("mainUrl");
    }

    /**
     * 点读登录
     */
    public static String getHostLogin() {
        // Delegates to getHostDianduLogin, so both return the "loginNew" entry.
        return getHostDianduLogin();
    }

    /**
     * 获取 个人中心
     *
     * @return
     */
    public static String getHostStudyCenter() {
        return getIdByKey("studyCenter");
    }

    //获取touch二级页面
    public static String getHostTouch() {
        return getIdByKey("touch");
    }

    public static String getHostTeacher() {
        return getIdByKey("laoshi");
    }

    public static String getHostTeacherLec() {
        return getIdByKey("laoshi_lec");
    }

    /**
     * 点读登录
     *
     * @return
     */
    public static String getHostDianduLogin() {
        return getIdByKey("loginNew");
    }

    /**
     * 小初公用接口
     */
    public static String getHostExpapi() {
        return getIdByKey("expapi");
    }

    public static String getHostAccount() {
        return getIdByKey("account");
    }

    /**
     * 公共信道
     *
     * @return
     */
    public static String getHostImapp() {
        return getIdByKey("imapp");
    }

    public static String getHostTeampk() {
        return getIdByKey("teampk");
    }

    public static String getHostAppComment() {
        return getIdByKey("appComment");
    }

    public static String getHostArts() {
        return getIdByKey("arts");
    }

    /**
     * 获取  首页
     *
     * @return
     */
    public static String getHostHome() {
        return getIdByKey("home");
    }

    /**
     * 获取 商城
     *
     * @return
     */
    public static String getHostMall() {
        return getIdByKey("mall");
    }

    /**
     * 消息异常上报
     *
     * @return
     */
    public static String getHOST_POST_MSG_Report() {
        return getIdByKey("psotMessageReport");
    }

    /**
     * 点读信道
     *
     * @return
     */
    public static String getHostRecord() {
        return getIdByKey("record");
    }

    /**
     * 趣味学积分
     *
     * @return
     */
    public static String getHostStudentLive() {
        return getIdByKey("studentBigLive");
    }

    /**
     * 获取正式环境Tcp地址
     *
     * @return
     */
    public static String getHostHbProd() {
        return getIdByKey("hbProd");
    }

    public static String getHostHBDebug() {
        // Reads "hbDebug" plus line id from the same map; the caller decides between this and the
        // hbProd entry.
        return getIdByKey("hbDebug");
    }

    public static String getHostSharePrefix() {
        return getIdByKey("sharePrefix");
    }

    public static String getHostLive() {
        return getIdByKey("live");
    }

    /**
     * 直播老接口
     *
     * @return
     */
    public static String getHostLiveChinese() {
        return getIdByKey("liveChinese");
    }


    public static String getHostArtsH5Url() {
        return getIdByKey("artsH5");
    }

    public static String getHostPrimaryChinese() {
        return getIdByKey("primaryChinese");
    }

    public static String getHostArtsWxen() {
        return getIdByKey("artsWXEN");
    }

    /***
     * Tcp group game
     * @return
     */
    public static String getHostGroupGameTcp() {
        return getIdByKey("groupGameTcp");
    }

    /**
     * 获取直播日志上报服务地址
     *
     * @return
     */
    public static String getHostLogLive() {
        return getIdByKey("liveLog");
    }

    /**
     * 获取消息上报地址
     *
     * @return
     */
    public static String getHostChatMessage() {
        // Uses the "hbProd" key, so it returns the same entry as getHostHbProd.
        return getIdByKey("hbProd");
    }

    public static String getHostAssembly() {
        return getIdByKey("assembly");
    }

    /**
     * 获取模考大赛host地址
     *
     * @return
     */
    public static String getHostSutdentChs() {
        return getIdByKey("studentChs");
    }

    /**
     * app推送
     */
    public static String getHostUmsAppDj() {
        return getIdByKey("umsApp");
    }

    /**
     * 获取语文H5接口地址
     */
    public static String getHostUmsChineseLog() {
        return getIdByKey("chineseLog");
    }

    public static String getHostMonitorProperty() {
        return getIdByKey("monitorProperty");
    }

    public static String getHostOpenAi() {
        return getIdByKey("openai");
    }

    public static String getHostWSSOpenAi() {
        return getIdByKey("wssopenai");
    }

    public static String getDefaultHostWSSOpenAi() {
        // Reads the bare "wssopenai" key, while getHostWSSOpenAi reads e.g. "wssopenai20"; the two
        // match only if the map holds the same value under both keys.
        return XesHostRule.map.get("wssopenai");
    }

    public static String getHostLecturepie() {
        // Concatenation adds "/lecturepie" to the looked-up host, e.g. "H" gives "H/lecturepie",
        // and a missing entry becomes the text "null/lecturepie" rather than null.
        return getIdByKey("lecturepie") + "/lecturepie";
    }

    public static String getHostPsChatConfig() {
        // The config and log addresses each have a plain key and a _url key, and config also has a
        // _debug key; each is a separate map entry.
        return getIdByKey("pschat_config");
    }

    public static String getHostPsChatConfigDebug() {
        return getIdByKey("pschat_config_debug");
    }

    public static String getHostPsChatConfigUrl() {
        return getIdByKey("pschat_config_url");
    }

    public static String getHostPsChatLog() {
        return getIdByKey("pschat_log");
    }

    public static String getHostPsChatLogUrl() {
        return getIdByKey("pschat_log_url");
    }

    public static String getHostXueyanWeb() {
        return getIdByKey("xueyan_web");
    }

    public static String getHostApiCenter() {
        return getIdByKey("api_center");
    }

    private static String getIdByKey(String key) {
        String id;
        // Example: "mainUrl" on line "20" becomes key "mainUrl20". Unlike the other config
        // readers, nothing is logged here.
        key = key + SDKInfo.businessLineId;
        id = XesHostRule.map.get(key);
        return id;
    }

}
