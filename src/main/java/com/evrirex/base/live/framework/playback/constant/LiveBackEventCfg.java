package com.evrirex.base.live.framework.playback.constant;

/**
 * 回放框架支持的事件
 */

public interface LiveBackEventCfg {
    /**非彩排 @{*/
    int BACK_EVNET_CATEGORY_ZC_QUESTION = 1;// 找茬互动题

    /**
     * Interface fields are implicitly public static final, so each value is a compile-time
     * constant usable as a switch case label.
     */
    int BACK_EVENT_CATEGORY_REDPACKAGE = 2; //红包雨
    /** }@ */
    int BACK_EVENT_CATEGORY_BEGIN = 6;// 回放事件开始
    /**上课当时和回看 @{*/
    int BACK_EVENT_CATEGORY_END = 7;// 回放事件结束

    /** }@ */

    /**上课当时  @{ */
    int BACK_EVENT_CATEGORY_NB_EXPERIMENT = 108; //NB实验

    /**
     * Values are not kept in numeric order. Check the whole list before adding one, since events
     * sharing a number could not be told apart.
     */
    int BACK_EVNET_CATEGORY_BIG_QUESIONT = 110;//大班二期 跳步课件问答题

    int BACK_EVENT_CATEGORY_SPEECH_ASSESS = 112; // 口语评测课件

    int BACK_EVENT_CATEGORY_FUTURE_COURSE_WARE = 106;  //大班未来课件

    int BACK_EVENT_CATEGORY_ROLE_PLAY = 114; //roleplay

    /**
     * Category 116 means voting only in this table. CompatNoticeCode uses 116 for the NB
     * experiment, so codes from the two classes must not be mixed.
     */
    int BACK_EVENT_CATEGORY_MOUDLE_VOTE = 116; //大班投票事件

    int BACK_EVENT_CATEGORY_AI_COURSE_WARE = 118; //大班AI课件互动题

    int BACK_EVENT_CATEGORY_STATEMENTS = 193;  //大班主观题

    int BACK_EVENT_CATEGORY_VIDEO_CALL = 125;//班级大会

    int BACK_EVENT_CATEGORY_3V3_COURSE_WARE = 127; //3v3 口语课件

    int BACK_EVENT_CATEGORY_3V3_SPEAK_ALL = 129; //3v3所有人发表

    int BACK_EVENT_CATEGORY_3V3_SPEAK_ONE = 131; //3v3单人发表

    int BACK_EVENT_CATEGORY_3V3_SPEAK_AUDIO = 154; //3v3语音发表

    int BACK_EVENT_CATEGORY_3V3_SPEAK_ORDER  = 176; //3v3次序发表

    int LIVE_BUSINESS_WORD_INTERACT = 190; //班级大会停止小英语老师白板涂鸦

    int BACK_EVENT_CATEGORY_YW_GRAFFITI_INSERT_PIC = 192; //语文互动课语文白板插入图片

    int BACK_EVENT_CATEGORY_VIDEO_PLUGIN = 142; //视频插件广播

    int BACK_EVENT_CATEGORY_COUNTDOWN = 143; //限时抽测 计时3分钟

    int BACK_EVENT_CATEGORY_REST_COUNTDOWN = 144; //休息5分钟

    int BACK_EVENT_CATEGORY_CLASS_PRAISE = 145; //心跳分数互动题

    int BACK_EVENT_CATEGORY_GROUP_3V3_GAME = 146; //3v3组队竞技

    int BACK_EVENT_CATEGORY_LIGHT_ANSWER = 152; //红绿灯互动题

    int BACK_EVENT_CATEGORY_CLASSS_UMMARY = 150; //课堂总结互动题

    int BACK_EVENT_CATEGORY_SUPER_SPEAKER_SEND = 133;  //超级演讲事件

    int BACK_EVENT_CATEGORY_CANVAS_COURSE_WARE = 50; //H5课件

    int BACK_EVENT_CATEGORY_COMMON_BOX = 162; // 口袋课件

    int BACK_EVENT_CATEGORY_EXPERIMENT = 182; //科学实验所有事件 上课当时回看

    int CATEGORY_SHOPPING_POCKET = 160; //购物车

    int BACK_EVENT_CATEGORY_CARD_GAME_COURSE_WARE = 188; //卡牌互动课 培训卡牌课件

    int BACK_EVENT_CATEGORY_CARD_GAME = 157; //卡牌互动课 卡牌广播事件

    int BACK_EVENT_CATEGORY_DEBATE = 201; //文科新课件 辩论赛事件

    int BACK_EVENT_CATEGORY_GROUP_SPEECH_1V1 = 163; //文科新课件 组队发言

    /**
     * Group class codes sit in the 2000 range. LocalCourseName also names 2004, which has no
     * constant here.
     */
    int BACK_EVENT_CATEGORY_GROUP_CLASS = 2000; //英语小组课 上课当时回看

    int BACK_EVENT_CATEGORY_GROUP_CLASS_AUDIO_ROLL_CALL_START= 2002; //英语小组课 音频点名开始

    int BACK_EVENT_CATEGORY_GROUP_CLASS_AUDIO_ROLL_CALL_END= 2003; //音频点名结束

    int BACK_EVENT_CATEGORY_MEW_RECORD_SPEECH_ASSESS = 221; //语文互动课 新录音课件

    int BACK_EVENT_CATEGORY_OPEN_RECORD= 213; //语文互动课 公开课启动新录音

    int BACK_EVENT_CATEGORY_GROUP_CONNECT_MICRO = 180;//文科班级探讨连麦事件

    int BACK_EVENT_CATEGORY_GROUP_SPEECH_VIEWPOINT = 184;//文科班级探讨组队发言选择观点事件

    int BACK_EVENT_CATEGORY_GROUP_SPEECH_VOICE = 186;//文科班级探讨语音组队辩论

    int BACK_EVENT_CATEGORY_HAND_SPEAK = 197;//文科新课件 手动发言

    int BACK_EVENT_CATEGORY_POINT_RECORD= 215; //语文互动课 点读

    int BACK_EVENT_PHOTO_WALL= 199; //照片墙

    int BACK_EVENT_READ_MOMENT_START= 216;

    int BACK_EVENT_MANY_USER_STAGE= 206; //多人连麦舞台区

    int BACK_EVENT_CATEGORY_GROUP_READ_TOGETHER= 195; //多人连麦跟读

    int BACK_EVENT_CATEGORY_REST_START= 178; //休息开始

    int BACK_EVENT_CAMERA_SWITCH_MAIN= 156; //视频开关广播

    int BACK_EVENT_CATEGORY_REAL_PERSON= 220;

    int BACK_EVENT_FLASH_MOMENT_START= 209; //观点pk

    int BACK_EVENT_FLASH_MOMENT_END= 211; //观点pk

    int BACK_EVENT_CATEGORY_LIVE_COMMON_H5_PROGRAM = 139; //通用h5课件

    /**
     * Two codes carry the common H5 courseware: 139 for program and 137 for exam. LocalCourseName
     * names only 139.
     */
    int BACK_EVENT_CATEGORY_LIVE_COMMON_H5_EXAM = 137; //通用h5课件
}
