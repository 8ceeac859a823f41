/*
 * Integer ids for H5 page kinds and plugin modules, plus two string constants, all held as static
 * fields with no methods; callers compare their own type or module numbers against these values.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config;

public class LCH5Config {
    /**
     * 选择题答题展示页
     */
    public static int EXAM = 1;

    /**
     * 点赞展示页
     */
    public static int PRAISE = 3;

    /**
     * 编程打分页
     */
    public static int PROGRAMMING = 4;

    public static int OPENCLASS = 5;

    /**
     *
     * 班级总结-AI英语
     */
    public static int CLASSSUMMARY = 6;

    /**
     * 一对六 考试
     */
    public static int GROUP_1V6 = 7;

    /**
     * 一对六 PK
     */
    public static int GROUP_1V6_PK = 8;

    /**
     * 一对六 查看全班排名
     */
    public static int GROUP_1V6_CLASS = 9;

    /**
     * 一对六 决赛
     */
    public static int GROUP_1V6_FINAL = 10;

    /**
     *
     * 实体班
     * PK排名弹框
     */
    public static int GROUP_ENTITY_CLASSPK = 11;

    /**
     *
     * 实体班
     * 广告
     */
    public static int GROUP_ENTITY_CLASS_GG = 12;

    /**
     * 实体班 提问
     */
    public static int LIVE_HELP_POST_QUESTION = 13;
    /**
     * 作答快
     */
    public static int RECORD_EXERCISE = 14;

    /**
     * 拍照答题
     */
    public static int RECORD_PHOTO_ANSWER = 15;

    /**
     * ai提问
     */
    public static int RECORD_EXERCISE_AI = 16;

    /**
     * Only the MODULE_* ids and the two read-page ids are final; every other int here is a plain
     * static field that any code can reassign at runtime, so reads see whatever value was last
     * written.
     */
    public static final int MODULE_AI_PRAISE_FEED_BK = 35; // ai点赞后面的反馈化
    public static final int MODULE_LIVE_1V1 = 188; //1v1 直播课

    /**
     * MODULE_LIVE_COMMON_H5 (112) and MODULE_NEW_COMMON_H5 (523) are separate ids, so a check
     * against one does not match the other.
     */
    public static final int MODULE_LIVE_COMMON_H5 = 112; // 直播课 h5 模块

    public static final int MODULE_NEW_COMMON_H5 = 523; // 直播课 h5 模块 基础信息处理插件

    public static final int MODULE_LiVE_FEED_BK = 168; // 直播课后面的反馈化

    public static int GROUP_QUALITY = 1003;//成团率

    public static int LIGHT_GAME = 2;//英语光环灯
    public static int MULTIPLE_CARD_GAME = 1004;//理科集卡

    /**
     * LIGHT_ENVALUTE and LIVE_BACK_ENTITY carry the same trailing note, so only their values 1001
     * and 1002 set them apart.
     */
    public static int LIGHT_ENVALUTE = 1001;//livebackh5

    public static int LIVE_BACK_ENTITY = 1002;//livebackh5

    /**
     * TAG and H5_CODE_STATUE are non-final Strings too, so they follow the same reassignment rule
     * as the ints.
     */
    public static String TAG = "NewLiveCommonH5";

    public static String H5_CODE_STATUE = "h5_code_statue";

    /**
     * 系统自定义 NPS 调查问卷
     */
    public static int NPS = 1000;

    /**
     * 记录实验开始H5
     */
    public static int EXPERIMENT_START_H5 = 1007;

    /**
     * 记录实验结束H5
     */
    public static int EXPERIMENT_END_H5 = 1008;

    /**
     * 1v1开始H5
     */
    public static int GROUP_1V1_START_H5 = 1009;



    /**
     * 闪念时刻
     */
    public static int GROUP_FLASH_MOMENT_START_H5 = 1008;

    /**
     * 记录奖励h5
     */
    public static int RECORD_REWARD_H5 = 1004;

    /**
     * 有声作业h5
     */
    public static int ORDER_SPEECH_H5 = 1005;

    /**
     * 朗读开始h5
     */

    public static final int GROUP_READ_START_H5 = 1010;

    /**
     * 朗读结束h5
     */

    public static final int GROUP_READ_END_H5 = 1011;

}
