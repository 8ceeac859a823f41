package com.evrirex.parentsmeeting.modules.livebusiness.config;

/**
 * 整直播的log路径配置
 */

public class BusinessLogConfig {

    // 讲座聊天统计
    public static String LECTURE_CHAT_INTERACTION = "livelecture_chatstatistics";
    //签到
    public static String LIVE_BUSNESS_SIGN_IN = "signin";
    //投票
    public static String LIVE_BUSNESS_VOTE = "vote";
    //收到的讲课聊天消息
    public static String LIVE_BUSINESS_RECEIVED_CHAT = "receivedchat";
    //点赞
    public static String LIVE_BUSINESS_LIKES = "likes";
    //鼓励
    public static String LIVE_BUSINESS_AI_ENCOURAGE = "AIencourage";
    //课件中点赞鼓励
    public static String LIVE_BUSINESS_THUMB_UP_ENCOURAGE = "encourage";
    //AI 课件
    public static String LIVE_BUSINESS_AI_COURSE_WARE = "ai-subjective-test";
    //AI 课件
    public static String LIVE_BUSINESS_AI_COURSE_WARE_LIVE_BACK = "p-ai-subjective-test";
    //插播课件
    public static String LIVE_BUSINESS_FUTURE_COURSE_WARE = "standard-test";
    //插播课件
    public static String LIVE_BUSINESS_FUTURE_COURSE_WARE_LIVE_BACK = "p-standard-test";

    //学生直播间
    public static String LIVE_BUSINESS_ENTITY_CLASS = "student_liveroom";
}
