/*
 * Constants naming incoming notice codes for older business handlers. There is one string key,
 * positive int codes for course interactions, 1104, 1105 and 1145 for AI question and courseware
 * events, and negative values from -10000 down to -10005 for English group-class events. Values
 * are not unique: LIVE_BUSINESS_FUTURE_COURSE and CATEGORY_VOICE_TEST are both 112, so a switch on
 * the code cannot tell them apart or list both as cases. These codes use a different number space
 * from LiveBackEventCfg; the vote notice is 108 here, while the vote playback category there is
 * 116.
 */
package com.evrirex.base.live.framework.playback.constant;

/**
 * @decrition: 历史兼容老的业务代码，提取出来的NoticeCode
 */
public class CompatNoticeCode {

    /**
     * The only string constant here; it is used as a key rather than a numeric code.
     */
    public static final String TEST_NOTICE_SENDTIME = "test_notice_sendtime";

    /**
     * 问答题
     */
    public static final int QUESTION_PUB = 110;
    /**
     * 大班二期大题互动
     */
    public static final int BIG_QUESTION_PUB = 113;

    /**
     * 口语评测
     */
    public static final int SPEECH_ASSESS_PUB = 115;

    /**
     * 投票
     */
    public static final int LIVE_BUSINESS_VOTE = 108;

    /**
     * 未来课件
     */
    public static final int LIVE_BUSINESS_FUTURE_COURSE = 112;

    /**
     * nb实验
     */
    public static final int LIVE_BUSINESS_NOTICECODE_NB_EXPERIMENT = 116;

    /**
     * 发扑克音频课件
     */
    public static final int LIVE_BUSINESS_NOTICECODE_ROLE_PLAY = 117;

    /**
     * ai大班课题目
     */
    public static final int LIVE_BUSINESS_AI_COURSE = 119;

    /**
     * 抢红包 消息NoticeCode
     */
    public static final int REDPACKAGE_REV = 105;
    /**
     * 超级演讲NoticeAction
     */
    public static final int LIVE_BUSINESS_SUPER_SPEECH = 135;

    /**
     * 文科新课件通用H5组件事件
     */
    public static final int LIVE_BUSINESS_COMMON_H5 = 137;
    /**
     * 配音 消息NoticeCode
     */
    public static final int CATEGORY_VOICE_TEST = 112;
    /**
     * 竞争模块 类型NoticeCode
     */
    public static final int MODULE_SUPER_SPEECH = 186;

    /**
     * AI 题目 推题事件
     */
    public static int ARTS_SEND_QUESTION = 1104;
    /**
     * AI 题目 收题事件
     */
    public static final int ARTS_STOP_QUESTION = 1105;
    /**
     * AI h5课件事件
     */
    public static int ARTS_H5_COURSEWARE = 1145;

    /**
     * 英语小组互动事件 开始
     */
    public static int GROUPCLASS_EVENTS_START = -10000;
    /**
     * 英语小组互动事件 结束
     */
    public static final int GROUPCLASS_EVENTS_END = -10001;
    /**
     * 英语小组互动事件 视频课件
     */
    public static final int GROUPCLASS_VIDEO_START = -10002;
    /**
     * 英语小组互动事件 视频课件结束
     */
    public static final int GROUPCLASS_VIDEO_END = -10003;
    /**
     * 英语小组互动事件 点名开始
     */
    public static final int GROUPCLASS_VIDEO_ROLL_CALL_START = -10004;
    /**
     * 英语小组互动事件 点名结束
     */
    public static final int GROUPCLASS_VIDEO_ROLL_CALL_END = -10005;

}
