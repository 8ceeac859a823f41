/*
 * Holds int codes as public static final constants, with no methods or state, so other code can
 * compare an incoming notice, status, action or transmission type against a shared name instead of
 * a bare number. The values fall in several bands: three-digit codes from 101 to 190, a 520 to 550
 * band, five-digit codes from 10105 to 10202, the small ACTION and STATUS values, and
 * TRANSMISSION_TYPE codes from 2000 to 2010. Declarations are not kept in value order, and two
 * values are each shared by two names.
 */
package com.evrirex.parentsmeeting.modules.livebusiness;

public class NoticeCode {
    /**
     * 10151 belongs to the five-digit band even though it is declared first, so search the class
     * for a value before reusing it.
     */
    public static final int LIVE_BUSINESS_ROLE_PLAY_SEND = 10151;
    /**
     * 101 is the lowest three-digit code here, and the codes from 101 to 190 are spread through
     * the whole class instead of kept together.
     */
    public static final int LIVE_BUSINESS_NOTICECODE_CLASS_BEGIN = 101;
    /** 模式设定 */
    public static final int LIVE_BUSINESS_NOTICECODE_MODE = 102;
    /** 开启关闭聊天 */
    public static final int LIVE_BUSINESS_NOTICECODE_OPENCHAT = 103;
    public static final int LIVE_BUSINESS_NOTICECODE_CHAT_FORBID = 104;
    /** 发放红包 */
    public static final int REDPACKAGE_REV = 105;
    /** 语音弹幕点赞通知 */
    public static final int VOICE_BARRAGE_PRAISE = 10105;
    /**
     * Shares its last three digits with VOICE_BARRAGE_CONTENT (107 and 10107), but the two are
     * separate ints, so a handler has to test each one.
     */
    public static final int VOICE_BARRAGE_OPEN = 107;
    /** 语音弹幕内容更新*/
    public static final int VOICE_BARRAGE_CONTENT = 10107;
    /** 发布投票 */
    public static final int LIVE_BUSINESS_VOTE = 108;
    /**
     * 126 and 128 sit with the vote names while the nearby vote code 10108 is five-digit, so
     * grouping codes by range alone would split this set of names.
     */
    public static final int LIVE_BUSINESS_VOTE_LIGHT_INFO = 126;
    public static final int LIVE_BUSINESS_VOTE_THUMBS_UP = 10108;
    public static final int LIVE_BUSINESS_VOTE_ALL_THUMBS_UP = 128;
    /** 发布举麦 */
    public static final int LIVE_BUSINESS_MICRO = 109;
    public static final int QUESTION_PUB = 110;
    /** 小问题催促 */
    public static final int QUESTION_URGE = 111;
    public static final int LIVE_BUSINESS_FUTURE_COURSE_THUMBS_UP = 10111;
    public static final int LIVE_BUSINESS_THUMBS_UP = 10112;
    public static final int LIVE_CLASS_PRAISE_NOTICE = 10113;
    /** 发布大问题 */
    public static final int BIG_QUESTION_PUB = 113;
    public static final int BIG_QUESTION_THUMB_UP = 10114;
    /**
     * ONREST is 114 while BIG_QUESTION_THUMB_UP is 10114, so matching last three digits do not
     * imply related names.
     */
    public static final int LIVE_BUSINESS_ONREST = 114;
    public static final int LIVE_BUSINESS_CLASS_PK = 10115;
    public static final int LIVE_BUSINESS_NOTICECODE_NB_EXPERIMENT = 116;
    /**角色扮演*/
    public static final int  LIVE_BUSINESS_NOTICECODE_ROLE_PLAY = 117;

    /** 课中论坛 */
    public static final int LIVE_BUSINESS_FORUM_INTERACTION = 118;
    /**AI课弹题*/
    public static final int LIVE_BUSINESS_AI_COURSE = 119;
    public static final int LIVE_BUSINESS_ENTITY_CLASS_UPDATE = 10119;

    public static final int LIVE_BUSINESS_ENTITY_CLASS_MESSAGE = 10120;

    /** 点赞和鼓励*/
    public static final int LIVE_BUSINESS_VIDEO_PLATFORM_TEACHER_PRAISE = 10121;
    /**
     * Has the same value 10121 as LIVE_BUSINESS_VIDEO_PLATFORM_TEACHER_PRAISE, so a received code
     * cannot tell the two names apart, and both cannot be case labels in one switch.
     */
    public static final int VIDEO_PLATFORM_PRAISE = 10121;

    /** 组队挑战分组*/
    public static final int LIVE_BUSINESS_DIVIDE_GROUP = 10122;

    /**
     * 10116 is declared between 10122 and 169, and it does not clash with
     * LIVE_BUSINESS_NOTICECODE_NB_EXPERIMENT, which is 116.
     */
    public static final int VIDEO_PLATFORM_ILLEGAL = 10116;
    /** 上课PK阶段排行榜*/
    public static final int LIVE_BUSINESS_CLASS_PK_NEW_RESULT = 169;
    public static final int LIVE_BUSINESS_CLASS_PK_NEW = 10152;
    public static final int LIVE_BUSINESS_ROLE_PLAY_DIVIDE_GROUP = 10145;
    /**角色扮演-分组通知*/
    public static final int LIVE_BUSINESS_NOTICECODE_ROLE_PLAY_GROUP_INFO = 10135;

    /**摄像头禁用功能*/
    public static final int VIDEO_PLATFORM_CAMERA_FORBID = 10125;
    /**集体发言*/
    public static final int LIVE_BUSINESS_COLLECTIVE_SPEECH = 133;
    /**
     * final static and static final mean the same thing in Java, and both orders are used across
     * this class.
     */
    public final static int LIVE_BUSINESS_GROUP3V3_GAME = 143;

    public static final int LIVE_BUSINESS_3V3THREE_SWITCH = 144;
    public static final int LIVE_BUSINESS_VIDEO_PLATFORM = 142;
    /** 分组PK分组*/
    public final static int LIVE_BUSINESS_TEAM_PK_DIVIDE_GROUP = 10138;

    /** 分组大作战分组*/
    public static final int LIVE_GROUP_CLASS_DIVIDE_GROUP = 10142;

    /**
     * 10201 and 10202 are the only codes here above 10200; every other five-digit value is 10161
     * or lower.
     */
    public static final int LIVE_BUSINESS_MSG_GESTURE = 10201;

    public static final int LIVE_BUSINESS_MSG_SPEECH_GESTURE = 10202;

    public static final int LIVE_BUSINESS_SELECT_STUDENT_LINK_MIC = 10149;

    public static final int LIVE_BUSINESS_1V2_GROUP_GAME = 10143;

    public static final int LIVE_BUSINESS_1V2_GROUP_GAME_RESULT = 10144;

    public static final int LIVE_BUSINESS_1V2_RTC_AND_GOLD = 10147;

    public static final int LIVE_BUSINESS_CLASS_PK_F = 171;


    /** 创建 组队pk 分组 */
    public static final int LIVE_BUSINESS_3V3_DIVIDE_GROUP = 10139;

    public static final int LIVE_BUSINESS_3V3_GROUP_CLASS_GAME = 10140;

    public static final int LIVE_BUSINESS_3V3_GROUP_CLASS_GAME_RESULT = 10141;



    public static final int LIVE_BUSINESS_REMIND = 134;
    public static final int LIVE_BUSINESS_REMIND_MSG = 10131;
    public static final int LIVE_BUSINESS_TUTOR_VIDEO_MIC = 167;
    public final static int LIVE_BUSINESS_GROUP3V3_COURSE = 127;
    public static final int LIVE_BUSINESS_GROUP3V3_1V1 = 175;
    /**海派老师监控*/
    public final static int LIVE_BUSINESS_RTC_TEACHER_MONITOR = 165;
    public static final int LIVE_BUSINESS_RTC_TUTOR_MONITOR = 145;
    /**3v3  服务号监控*/
    public static final int LIVE_BUSINESS_RTC_SERVICE_MONITOR = 174;

    public static final int LIVE_BUSINESS_GESTURE = 160;
    /**3v3 课中加油包*/
    public final static int LIVE_BUSINESS_3V3THREE_ENERGY = 10130;
    /**
     * 520 opens the band shared with 524, 525, 526, 528, 540 and 550, whose constants are declared
     * far apart in this class.
     */
    public static final int CHAT_INTERACT = 520;
    /**3v3 通用h5弹框*/
    public static final int LIVE_BUSINESS_COMMON_H5 = 137;

    public static final int LIVE_BUSINESS_CLASS_FINAL = 161;
    public static final int LIVE_BUSINESS_HAND_MOVEMENT_UPDATE_QUEUE = 10148;
    /**
     * 149 through 153 form one consecutive run of TUTORIAL codes.
     */
    public static final int LIVE_BUSINESS_TUTORIAL_PUSH = 149;
    public static final int LIVE_BUSINESS_TUTORIAL_LOOK = 150;
    public static final int LIVE_BUSINESS_TUTORIAL_LISTEN = 151;
    public static final int LIVE_BUSINESS_TUTORIAL_BAN = 152;
    public static final int LIVE_BUSINESS_TUTORIAL_MIC = 153;

    /**
     * 10117 and 10118 are adjacent values for the two DANMU names.
     */
    public static final int LIVE_BUSINESS_DANMU = 10117;
    public static final int LIVE_BUSINESS_PRIVATE_DANMU = 10118;
    /** 积极值同步*/
    public static final int LIVE_BUSINESS_3V3_GROUP_ENERGY_SYNC = 10146;
    public static final int LIVE_BUSINESS_3V3_RTC_STATUS = 10150;
    /** 在线PK推送结果*/
    public static final int LIVE_BUSINESS_CLASS_PK_NOTICE = 139;
    public static final int LIVE_BUSINESS_COMMON_BOX = 168;
    /** 在线PK 仅抢榜结果*/
    public static final int LIVE_BUSINESS_GROUP3V3_PKRESULT_BOX = 162;
    /**连麦*/
    public final static int LIVE_BUSINESS_VIDEO_CALL = 125;
    public final static int LIVE_BUSINESS_FUTURE_COURSE = 112;
    /** 语音评测*/
    public final static int SPEECH_ASSESS_PUB = 115;
    /**
     * 10129 sits among three-digit GROUP3V3 codes such as 129 and 148, so the GROUP3V3 prefix does
     * not fix a band.
     */
    public final static int LIVE_BUSINESS_GROUP3V3_GAME_DATA_PUSH = 10129;
    public final static int LIVE_BUSINESS_GROUP3V3_GROUP_SPEECH = 129;
    public final static int LIVE_BUSINESS_GROUP3V3_GROUP_AUDIO = 148;
    public final static int LIVE_BUSINESS_PHOTO_PLATFORM = 147;
    /** 集体不发言*/
    public final static int LIVE_BUSINESS_GROUP3V3_GROUP_FORBIDDEN = 132;
    public static final int LIVE_BUSINESS_GROUP3V3_ROLL_CALL = 131;
    public static final int LIVE_BUSINESS_NOTICECODE_TEACHERMSG = 130;
    /**
     * Has the same value 10137 as LIVE_BUSINESS_GROUP3V3_ROLL_SELECT_STUDENT below, so either name
     * matches the same code, as with the 10121 pair.
     */
    public final static int LIVE_BUSINESS_1V6_ASSIGN_SPEAK = 10137;
    /** 三人随机发言*/
    public final static int LIVE_BUSINESS_GROUP3V3_ROLL_SELECT_STUDENT = 10137;
    /** 卡片游戏*/
    public final static int LIVE_BUSINESS_CARD_GAME = 163;
    /**音视频特殊场景静音*/
    public static final int LIVE_BUSINESS_VIDEO_SPEECH_MUTE_ALL_AUDIO = 182;

    /**3v3 语音发言点赞和鼓励*/
    public final static int LIVE_BUSINESS_THUMBS_UP_AND_ENCOURAGE = 10128;

    public static final int LIVE_ORDER_SPEECH_PRAISE_NUM = 10161;

    /** 3v3语音发言点赞和鼓励-发现亮点*/
    public static final int LIVE_BUSINESS_THUMBS_UP_AND_ENCOURAGE_SPOT = 10136;

    public final static int LIVE_BUSINESS_VIDEO_MANY_PEOPLE = 528;
    /**课前切换课程提示*/
    public final static int LIVE_BEFORE_CLASS_SWITCH_COURSE = 10157;
    /**
     * 190 is the highest three-digit code in this class.
     */
    public static final int LIVE_BUSINESS_WORD_INTERACT = 190;
    public static final int LIVE_BUSINESS_CLASS_PK_INTERCAT = 10159;
    /**3v3 获取语音分*/
    public static final int LIVE_3V3_ROLL_SPEECH_RESULT = 10126;
    /**3v3 获取RTC状态*/
    public static final int LIVE_3V3_RTC_SYNC_STATE = 10127;
    public static final int LIVE_BUSINESS_AI_PRAISE = 10132;
    public static final int LIVE_BUSINESS_PHOTO_WALL_IMM = 183;

    public static final int LIVE_BUSINESS_PHOTO_WALL = 136;

    public static final int LIVE_BUSINESS_GROUP_PHOTO = 146;

    /**
     * The ACTION values 1 and 2 share the VIDEO_MANY_PEOPLE name stem with 528 but not its range,
     * and no other constant here uses 1 or 2.
     */
    public static final int ACTION_LIVE_BUSINESS_VIDEO_MANY_PEOPLE_BACKGROUND = 1;

    public static final int ACTION_LIVE_BUSINESS_VIDEO_MANY_PEOPLE_FRONT_DESK = 2;
    public static final int LIVE_BUSINESS_NEW_COMMON_H5 = 172;

    public static final int LIVE_BUSINESS_YW_MARK_MSG = 10155;

    /** 摄像头状态通知*/
    public final static int STATUS_LIVE_BUSINESS_FOCUS_STUDY_ROOM_STU_CAMERA_STATUS = 36;
    /**
     * The STATUS values 34, 35, 36, 52 and 53 use a two-digit range that no other constant in this
     * class shares, declared in descending order within each pair of runs.
     */
    public final static int STATUS_LIVE_BUSINESS_VIDEO_MANY_PEOPLE_ILLEGAL = 35;
    public final static int STATUS_LIVE_BUSINESS_VIDEO_MANY_PEOPLE = 34;
    public final static int STATUS_AI_INTERACTION_BACK = 53;
    public final static int STATUS_PRAISE = 52;

    public final static int OPERATION_H5_OPEN = 524;
    public final static int OPERATION_H5_CLOSE = 525;
    public final static int LIVE_BUSINESS_NOTICECODE_DYNOTICEMSG = 526;

    /**发红包*/
    public final static int LEC_REDPACKAGE_REV = 540;

    /**
     * 550 belongs to the 520 to 550 band, apart from the TRANSMISSION_TYPE values that follow it.
     */
    public static final int TRANSMISSION_TO_H5 = 550;
    /**
     * 退出直播间
     */
    public static final int TRANSMISSION_TYPE_EXIT_LIVE = 2000;
    /**
     * 聊天交互模式
     */
    public static final int TRANSMISSION_TYPE_CHAT_OVERLAY = 2001;
    /**
     * mediaController弹出
     */
    public static final int TRANSMISSION_TYPE_MEDIA_CONTROLLER = 2002;
    /**
     * start
     */
    public static final int TRANSMISSION_TYPE_START_VIDEO = 2003;
    /**
     * start time
     */
    public static final int TRANSMISSION_TYPE_START_TIME = 2004;
    /**
     * showguide
     */
    public static final int TRANSMISSION_TYPE_SHOW_GUIDE = 2005;
    /**
     * user state
     */
    public static final int TRANSMISSION_TYPE_USER_STATE = 2006;
    /**
     * take photo
     */
    public static final int TRANSMISSION_TYPE_TAKE_PHOTO = 2007;
    /**
     * The TRANSMISSION_TYPE values stay within 2000 to 2010 and clash with no other constant in
     * this class.
     */
    public static final int TRANSMISSION_TYPE_ENTER_DYNAMIC_END = 2009;

    public static final int TRANSMISSION_TYPE_TAKE_PHOTO_SUCCESS = 2010;

}
