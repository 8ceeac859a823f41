/*
 * Declares integer type codes for live-class back-board events, with one constant per interactive
 * feature. Interface fields are implicitly public, static and final, so these are compile-time
 * constants that the compiler copies into every class that reads them; after a value changes,
 * those classes must be recompiled. Every value here is distinct, and the group-class codes sit
 * apart in the 2000 range.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.config;

/**
 * 类描述：推送类型配置
 */

public interface BusinessBackEventCfg {

    /**
     * This code has no BACK_EVENT prefix and sits above the begin marker, but it is an ordinary
     * int like the rest, and 160 matches no other value here. The begin and end markers hold 6 and
     * 7, so they are values of their own rather than numeric bounds: codes such as 160 or 225 fall
     * outside 6 to 7. An interface does not enforce unique values, so each new code has to be
     * checked by hand against every existing one.
     */
    int CATEGORY_SHOPPING_POCKET = 160;
    /** 直播背板事件类型开始 */
    int BACK_EVENT_CATEGORY_BEGIN = 6;
    /** 客观题 */
    int BACK_EVNET_CATEGORY_ZC_QUESTION = 1;
    /** 红包 */
    int BACK_EVENT_CATEGORY_REDPACKAGE = 2;
    /** 画板课件 */
    int BACK_EVENT_CATEGORY_CANVAS_COURSE_WARE = 50;
    /** 大题干题目*/
    int BACK_EVNET_CATEGORY_BIG_QUESIONT = 110;
    /** 语音测评*/
    int BACK_EVENT_CATEGORY_SPEECH_ASSESS = 112;
    /** 新版一起读*/
    int BACK_EVENT_CATEGORY_NEW_READ_TOGETHER = 218;
    /** 角色扮演*/
    int BACK_EVENT_CATEGORY_ROLE_PLAY = 114;
    /** 投票*/
    int BACK_EVENT_CATEGORY_MOUDLE_VOTE = 116;
    /** AI课件*/
    int BACK_EVENT_CATEGORY_AI_COURSE_WARE = 118;
    /** 插播课件*/
    int BACK_EVENT_CATEGORY_FUTURE_COURSE_WARE = 106;
    /** NBLIVE实验*/
    int BACK_EVENT_CATEGORY_NB_EXPERIMENT = 108;
    /** 视频插件*/
    int BACK_EVENT_CATEGORY_VIDEO_PLUGIN = 142;
    /** 倒计时*/
    int BACK_EVENT_CATEGORY_COUNTDOWN = 143;
    /** 下课休息倒计时*/
    int BACK_EVENT_CATEGORY_REST_COUNTDOWN = 144;
    /** 课堂点赞夸夸群*/
    int BACK_EVENT_CATEGORY_CLASS_PRAISE = 145;


    /** 单词互动*/
    int LIVE_BUSINESS_WORD_INTERACT = 190;
    /** 语文涂鸦插图*/
    int BACK_EVENT_CATEGORY_YW_GRAFFITI_INSERT_PIC = 192;
    //分论点论据背板
    int BACK_EVENT_CATEGORY_STATEMENTS = 193;
    //小组一起读
    int BACK_EVENT_CATEGORY_GROUP_READ_TOGETHER = 195;
    //举手发言
    int BACK_EVENT_CATEGORY_HAND_SPEAK = 197;
    /** 大合照*/
    int BACK_EVENT_PHOTO_WALL= 199;
    /** 辩论榜单*/
    int BACK_EVENT_CATEGORY_DEBATE= 201;
    /** 多人上台*/
    int BACK_EVENT_MANY_USER_STAGE= 206;

    /** 闪光时刻*/
    int BACK_EVENT_FLASH_MOMENT_START= 209;
    /**
     * Start and end of the flash moment are two separate codes, 209 and 211, so a check has to
     * test each one. Many codes in this block step by two, as 213 and 215 do, and the values in
     * between, such as 210 or 212, are not declared here.
     */
    int BACK_EVENT_FLASH_MOMENT_END= 211;
    /** 开口讲*/
    int BACK_EVENT_CATEGORY_OPEN_RECORD= 213;
    /** 指点读*/
    int BACK_EVENT_CATEGORY_POINT_RECORD= 215;
    /** 共读时刻互动事件*/
    int BACK_EVENT_READ_MOMENT_START= 216;
    /**视频通话*/
    int BACK_EVENT_CATEGORY_VIDEO_CALL= 125;
    /**3v3 PK宝箱*/
    int BACK_EVENT_CATEGORY_3V3_PK_BOX= 225;
    /**人图交互*/
    int BACK_EVENT_CATEGORY_REAL_PERSON= 220;
    /**新三方语音测评模块*/
    int BACK_EVENT_CATEGORY_MEW_RECORD_SPEECH_ASSESS= 221;
    /** 3V3抢麦*/
    int BACK_EVENT_CATEGORY_3V3_SPEAK_TURN_ORDER= 223;
    /**超级发言人发送*/
    int BACK_EVENT_CATEGORY_SUPER_SPEAKER_SEND= 133;
    /**h5 考试*/
    int BACK_EVENT_CATEGORY_LIVE_COMMON_H5_EXAM= 137;
    /**h5 编程*/
    int BACK_EVENT_CATEGORY_LIVE_COMMON_H5_PROGRAM= 139;
    /**3v3发言事件  全体发言*/
    int BACK_EVENT_CATEGORY_3V3_SPEAK_ALL= 129;
    /**3v3发言事件  发言课件*/
    int BACK_EVENT_CATEGORY_3V3_COURSE_WARE= 127;
    /**3v3发言事件  一对一 */
    int BACK_EVENT_CATEGORY_3V3_SPEAK_ONE= 131;
    /**切换主讲摄像头 */
    int BACK_EVENT_CAMERA_SWITCH_MAIN= 156;
    /**3v3发言事件  顺序发言*/
    int BACK_EVENT_CATEGORY_3V3_SPEAK_ORDER= 176;



    /**通用宝箱*/
    int BACK_EVENT_CATEGORY_COMMON_BOX= 162;
    /**3v3发言事件  语音*/
    int BACK_EVENT_CATEGORY_3V3_SPEAK_AUDIO= 154;
    /**3v3小组游戏*/
    int BACK_EVENT_CATEGORY_GROUP_3V3_GAME= 146;
    /**结束课程摘要通知*/
    int BACK_EVENT_CATEGORY_CLASSS_UMMARY= 150;
    /**突击测评*/
    int BACK_EVENT_CATEGORY_LIGHT_ANSWER= 152;
    /**卡牌游戏*/
    int BACK_EVENT_CATEGORY_CARD_GAME= 157;
    /**开始休息*/
    int BACK_EVENT_CATEGORY_REST_START= 178;
    /**连麦*/
    int BACK_EVENT_CATEGORY_GROUP_CONNECT_MICRO= 180;
    /**实验*/
    int BACK_EVENT_CATEGORY_EXPERIMENT= 182;
    /**小组观点发言*/
    int BACK_EVENT_CATEGORY_GROUP_SPEECH_VIEWPOINT= 184;
    /**小组语音发言*/
    int BACK_EVENT_CATEGORY_GROUP_SPEECH_VOICE= 186;
    /**卡牌课件*/
    int BACK_EVENT_CATEGORY_CARD_GAME_COURSE_WARE= 188;
    /**小组1v1发言*/
    int BACK_EVENT_CATEGORY_GROUP_SPEECH_1V1= 163;
    /** 直播背板事件类型结束*/
    int BACK_EVENT_CATEGORY_END = 7;

    /***** 小组课相关业务 start ****/
    /** 小组课*/
    int BACK_EVENT_CATEGORY_GROUP_CLASS = 2000;
    /** 小组课-语音点名开始*/
    int BACK_EVENT_CATEGORY_GROUP_CLASS_AUDIO_ROLL_CALL_START = 2002;
    /** 小组课-语音点名结束*/
    int BACK_EVENT_CATEGORY_GROUP_CLASS_AUDIO_ROLL_CALL_END = 2003;
    /***** 小组课相关业务 end ****/
}
