/*
 * Integer codes for live and recorded class layouts, plus stateless static predicates that sort a
 * code into families such as triple-screen, RTC, group, half-body, lecture and record. Each
 * predicate only compares the given code with fixed constants. isRTCLive builds on
 * isMajorTeacherLive and isTogetherLive, so changing either of those also changes its result.
 * Several deprecated codes still count in the predicates, and one code can satisfy several of them
 * at once. For example, 54 is triple-screen, lecture, together and RTC.
 */
package com.evrirex.base.live.framework.live.constant;

/**
 * description: 直播模式 目前已知模式有
 */
public class LivePatterns {
    /**
     * 普通三分频
     */
    public static final int LIVE_PATTERN_TRIPLE = 1;
    /**
     * 录播三分频, 已废弃
     */
    @Deprecated
    public static final int LIVE_PATTERN_TRIPLE_RECORD = 7;

    /**
     * 仅展示半身 直播
     */
    public static final int LIVE_PATTERN_HALFBODY = 6;
    /**
     * 仅展示半身 直播 录播
     */
    @Deprecated
    public static final int LIVE_PATTERN_HALFBODY_RECORD = 10;
    /**
     * 1v2  rtc
     */
    public static final int LIVE_PATTERN_1V2_GROUP = 8;
    /**
     * 1v2 半身 导播  rtc
     */
    public static final int LIVE_PATTERN_HALFBODY_GROUP = 9;
    /**
     * 1v2 rtc
     */
    public static final int LIVE_PATTERN_2 = 2;
    /**
     * 3v3 旧的直播 （已经全量废弃）
     */
    @Deprecated
    public static final int LIVE_PATTERN_RTC = 13;
    /**
     * 1v6 rtc
     */
    @Deprecated
    public static final int LIVE_PATTERN_1V6_GROUP = 14;
    /**
     * 3v3 rtc 录播
     */
    public static final int LIVE_PATTERN_3V3_GROUP = 11;
    /**
     * 录播1v6 ，已废弃
     */
    @Deprecated
    public static final int LIVE_PATTERN_QUALITY = 32;
    /**
     * 录播，3v3 已废弃
     */
    @Deprecated
    public static final int LIVE_PATTERN_RECORD_QUALITY = 33;
    /**
     * 小模考
     */
    public static final int LIVE_PATTERN_NEW_MOD_QUALITY = 38;
    /**
     * 小模考录播
     */
    public static final int LIVE_PATTERN_NEW_MOD_RECORD_QUALITY = 39;
    /**
     * 直播新录播
     */
    public static final int LIVE_PATTERN_2023_RECORD = 40;

    /**
     * 小学直播模式
     */
    public static final int LIVE_PATTERN_PRIMARY_CLASS = 35;

    /**
     * 录播新模式半身
     * 老师半身，中间空白
     */
    public static final int NEWRECORD_LIVE_TYPE_HALF = 22;
    /**
     * 录播3分屏
     */
    public static final int NEWRECORD_LIVE_TYPE_3DIV = 23;
    /**
     * 录播(学生+PPT+老师 横屏 纵横屏)
     */
    public static final int NEWRECORD_LIVE_TYPE_YW = 24;
    /**
     * 录播(1v6 + ppt)
     */
    @Deprecated
    public static final int RECORD_LIVE_TYPE_1v6 = 16;
    /**
     * 录播(3v3 + ppt) 已废弃
     */
    @Deprecated
    public static final int RECORD_LIVE_TYPE_3v3 = 15;
    /**
     * sfp返现的录播直播 17
     */
    public static final int NEW_RECORD_SFP_BACK_TYPE = 17;
    /**
     * android,ios 半身返现的录播直播 18
     */
    public static final int NEW_RECORD_HALFBODY_BACK_TYPE = 18;
    /**
     * 录播半身大弹幕模式为 19
     * 老师半身的中间有一个弹幕,多余的区域去掉
     */
    public static final int RECORD_LIVE_TYPE_HALF_HIGH = 19;
    /**
     * 新的垂直模式 50
     * 直播  传导师 抄题
     */
    public static final int LIVE_PATTERN_VERTICAL = 50;
    /**
     * 新的垂直模式 51
     * 中班 只有：混流、老师分屏（语音同老师，没有视频）
     * 中班 只有：ppt 辅助模式
     * 开启举手
     */
    public static final int LIVE_PATTERN_TRIPLE_LEC = 51;

    /**
     * 新的多人直播（主讲）模式 53, 已废弃
     * 老师主讲，学生举手，侧滑同学
     */
    @Deprecated
    public static final int LIVE_PATTERN_VIDEO_MANY_PEOPLE_CLASS2 = 53;
    /**
     *  多人同屏代码分支
     *  具体模式后台提供
     */
    public static final int LIVE_PATTERN_STUDY_TOGETHER = 54;
    /**
     * 统一版本
     * android端仅有 ppt
     * 新视频容器的直播 ，banner模式，banner位置有两个，互动区与PPT下面
     * 兼容原始三分屏
     */
    public static final int LIVE_PATTERN_UNIFY_MOD_TRIPLE = 10001;
    /**
     * 统一版本
     * android端仅有 ppt
     * 新视频容器的直播 ,cc直播
     * cc返现模式区别并集模式，是与半身相同的
     */
    public static final int LIVE_PATTERN_UNIFY_MOD_HALFBODY = 10002;

    /**
     * 是否时三分频直播
     * @param trainType
     */
    public static boolean isTripleScreenLive(int trainType) {
        // 1单班 7 录播 14 小班课
            return LIVE_PATTERN_TRIPLE == trainType
                    || LIVE_PATTERN_TRIPLE_LEC == trainType
                    || LIVE_PATTERN_TRIPLE_RECORD == trainType
                    || LIVE_PATTERN_1V6_GROUP == trainType
                    || LIVE_PATTERN_VIDEO_MANY_PEOPLE_CLASS2 == trainType
                    || LIVE_PATTERN_STUDY_TOGETHER == trainType;
    }

    /**
     * 是否为RTC直播
     */
    public static boolean isRTCLive(int trainType) {
        // True for 53 (through isMajorTeacherLive), 54 (through isTogetherLive), 14 and 11. For
        // example, 54 returns true and 8 returns false.
        return isMajorTeacherLive(trainType)
                || isTogetherLive(trainType)
                || LivePatterns.LIVE_PATTERN_1V6_GROUP == trainType
                || LivePatterns.LIVE_PATTERN_3V3_GROUP == trainType;
    }

    /**
     * 是否为1v6小班课
     */
    public static boolean isGroupLive(int trainType) {
        // True only for 14 and 11. Code 11 also passes isHalfBodyLive, so a 3v3 group code matches
        // both predicates.
        return LivePatterns.LIVE_PATTERN_1V6_GROUP == trainType
                || LivePatterns.LIVE_PATTERN_3V3_GROUP == trainType;
    }

    /**
     * 是否为半身直播
     */
    public static boolean isHalfBodyLive(int trainType) {
        // 6 半身 11 3v3录播 9 1v2大班半身 10 半身录播
        return LivePatterns.LIVE_PATTERN_HALFBODY ==trainType
                || LivePatterns.LIVE_PATTERN_3V3_GROUP == trainType
                || LivePatterns.LIVE_PATTERN_HALFBODY_GROUP == trainType
                || LivePatterns.LIVE_PATTERN_HALFBODY_RECORD == trainType;
    }

    /**
     * 是否为讲座类模式（垂直、中班、主讲、一起上课）
     */
    public static boolean isLecture(int trainType) {
        // Accepts exactly 50, 51, 53 and 54. Of these, 51, 53 and 54 also pass isTripleScreenLive,
        // so a lecture check alone does not exclude triple-screen handling.
        return LIVE_PATTERN_VERTICAL == trainType
                || LIVE_PATTERN_TRIPLE_LEC == trainType
                || LIVE_PATTERN_VIDEO_MANY_PEOPLE_CLASS2 == trainType
                || LIVE_PATTERN_STUDY_TOGETHER == trainType;
    }

    /**
     * 是否为录播
     */
    public static boolean isRecord(int trainType) {
        // Matches only the new-record codes 23, 22 and 24. Other record codes such as 7, 10, 15,
        // 16, 17, 18 and 19 return false here.
        return LivePatterns.NEWRECORD_LIVE_TYPE_3DIV == trainType
                || LivePatterns.NEWRECORD_LIVE_TYPE_HALF == trainType
                || LivePatterns.NEWRECORD_LIVE_TYPE_YW == trainType;
    }

    /**
     * 是否为记录页展示弹幕的模式
     * 通过PT唯一识别的，弹幕能飘到屏幕上面的（静态弹幕）
     */
    public static boolean isRecordDanmu(int trainType) {
        // Only 19 returns true, and 19 is not part of isRecord.
        return RECORD_LIVE_TYPE_HALF_HIGH == trainType;
    }

    /**
     * 是否时VT模式
     */
    public static boolean isVerticalLive(int trainType){
        // Only 50, which isLecture also accepts.
        return LIVE_PATTERN_VERTICAL == trainType;
    }

    /**
     * 是否是一起上课模式
     * @param trainType
     */
    public static boolean isTogetherLive(int trainType){
        // Only 54; isRTCLive reuses this check, so 54 is always treated as RTC.
        return LIVE_PATTERN_STUDY_TOGETHER == trainType;
    }

    /**
     * 是否是主讲模式 (添加移动播放器)
     * @param trainType
     */
    public static boolean isMajorTeacherLive(int trainType){
        // Only 53, a deprecated code; isRTCLive accepts it through this method, and isLecture
        // accepts it directly.
        return LIVE_PATTERN_VIDEO_MANY_PEOPLE_CLASS2 == trainType;
    }
}
