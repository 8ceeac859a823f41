/*
 * Holds the event-type strings that the live-room logging code passes to its logger, each a public
 * static String read by name. The two playback variants are built from their live counterparts by
 * adding the "p-" prefix.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware;

public class BusinessLogConfig {
    public static String LECTURE_CHAT_INTERACTION = "livelecture_chatstatistics";
    /**
     * 直播间
     */
    public static String LIVE_BUSINESS_ENTITY_CLASS = "student_liveroom";

    /**
     * 未来题交互
     */
    public static String LIVE_BUSINESS_FUTURE_COURSE_WARE = "standard-test";
    /**
     * Computed once, when the class is initialised, from the base value: "standard-test" becomes
     * "p-standard-test". Assigning the base field later at run time does not change this one.
     */
    public static String LIVE_BUSINESS_FUTURE_COURSE_WARE_LIVE_BACK = "p-" + LIVE_BUSINESS_FUTURE_COURSE_WARE;

    public static String LIVE_BUSINESS_AI_COURSE_WARE = "ai-subjective-test";
    /**
     * Built in the same way: "ai-subjective-test" becomes "p-ai-subjective-test".
     */
    public static String LIVE_BUSINESS_AI_COURSE_WARE_LIVE_BACK = "p-" + LIVE_BUSINESS_AI_COURSE_WARE;

    /**
     * 未来题点赞
     */
    public static String LIVE_BUSINESS_THUMB_UP_ENCOURAGE = "encourage";

    /**
     * 签到
     */
    public static String LIVE_BUSNESS_SIGN_IN = "signin";

    /**
     * 投票
     */
    public static String LIVE_BUSNESS_VOTE = "vote";


    /**
     * 点赞
     */
    public static String LIVE_BUSINESS_LIKES = "likes";
    /**
     * 收到弹幕
     */
    public static String LIVE_BUSINESS_RECEIVED_CHAT = "receivedchat";

    /**
     * 未来题赞一赞
     */
    public static String LIVE_BUSINESS_AI_ENCOURAGE = "AIencourage";
}
