/*
 * Declares a flat set of String constants that act as topic or notice keys, with no methods or
 * state. Some values are readable words such as "order_speech" or "rolePlay", and most are digit
 * strings such as "520" or "10107". Every member is a compile-time constant, so code that compares
 * against these keys must use string equality. Two pairs of names share one value, so matching by
 * value alone cannot tell the names in each pair apart.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin;

/**
 * Fields in an interface are implicitly public static final. Being constant String expressions,
 * they are inlined into any class that reads them, so changing a value means recompiling those
 * classes too.
 */
public interface TopicKeys {
    /**
     * Word-style keys are case-sensitive exact strings: "rolePlay" and "roleplay" would be
     * different keys, and some mix underscores and camel case.
     */
    String MODE_CHANGE = "mode";
    String ORDER_SPEECH = "order_speech";

    String EXPERIMENT_INTERACT = "experiment_interact";
    String INTERACT_TEST = "interact_test";
    /**
     * Numeric codes are still Strings, not ints, so "520" must be compared with equals and never
     * parsed and compared as a number against these fields.
     */
    String CHAT_INTERACT = "520";
    String LEC_REDPACKAGE_REV = "540";
    String TUTORIAL_BAN_F = "tutorial_ban_f";
    String HAND_SPEAK = "raise_hand_speak";
    String LIGHT_QUESTING = "light_question";
    String VOICE_SPEAK = "voicespeak_interact";
    String OPTIONSPEAK_INTERACT = "optionspeak_interact";
    String DEBATE_INTERACT = "debate_interact";
    String H5_INTERACT = "h5_interact";
    /**
     * Short and long codes are distinct keys even when one ends with the other: "107" and "10107"
     * do not match each other under string equality.
     */
    String VOICE_BARRAGE_OPEN = "107";
    String VOICE_BARRAGE_PRAISE = "10105";
    String VOICE_BARRAGE_CONTENT = "10107";
    String REDPACKAGE_REV = "105";
    String LIVE_BUSINESS_VOTE_THUMBS_UP = "10108";
    String LIVE_BUSINESS_VOTE = "108";
    String LIVE_BUSINESS_MICRO = "109";
    String QUESTION_PUB = "110";
    String BIG_QUESTION_PUB = "113";
    String SPEECH_ASSESS_PUB = "115";
    String OPERATION_H5_OPEN = "524";
    String OPERATION_H5_CLOSE = "525";
    String LIVE_BUSINESS_VIDEO_MANY_PEOPLE = "528";
    String TRANSMISSION_TO_H5 = "550";
    String QUESTION_URGE = "111";
    String LIVE_BUSINESS_FUTURE_COURSE = "112";
    String LIVE_BUSINESS_FUTURE_COURSE_THUMBS_UP = "10111";
    String LIVE_BUSINESS_ONREST = "114";
    String LIVE_BUSINESS_NOTICECODE_NB_EXPERIMENT = "116";
    String LIVE_BUSINESS_AI_COURSE = "119";
    String LIVE_BUSINESS_THUMBS_UP = "10112";
    String LIVE_BUSINESS_CLASS_PK = "10115";
    String VIDEO_PLATFORM_ILLEGAL = "10116";
    /**
     * Same value "10121" as LIVE_BUSINESS_VIDEO_PLATFORM_TEACHER_PRAISE further down, so a lookup
     * keyed on the string reaches both names as one topic.
     */
    String VIDEO_PLATFORM_PRAISE = "10121";
    String LIVE_BUSINESS_GESTURE = "160";
    String LIVE_BUSINESS_CLASS_FINAL = "161";
    String LIVE_BUSINESS_CLASS_PK_NOTICE = "139";
    String LIVE_BUSINESS_GROUP3V3_PKRESULT_BOX = "162";
    String LIVE_BUSINESS_GROUP3V3_1V1 = "175";
    String LIVE_BUSINESS_VIDEO_SPEECH_MUTE_ALL_AUDIO = "182";
    String LIVE_BUSINESS_GROUP3V3_COURSE = "127";
    String LIVE_BUSINESS_GROUP3V3_GAME = "143";
    String LIVE_BUSINESS_TUTORIAL_PUSH = "149";
    String LIVE_BUSINESS_TUTORIAL_LOOK = "150";
    String LIVE_BUSINESS_TUTORIAL_LISTEN = "151";
    String LIVE_BUSINESS_TUTORIAL_BAN = "152";
    String LIVE_BUSINESS_TUTORIAL_MIC = "153";
    String BIG_QUESTION_THUMB_UP = "10114";
    String LIVE_BUSINESS_RTC_TUTOR_MONITOR = "145";
    String LIVE_BUSINESS_RTC_TEACHER_MONITOR = "165";
    String LIVE_BUSINESS_TUTOR_VIDEO_MIC = "167";
    String LIVE_BUSINESS_CLASS_PK_NEW = "10152";
    String LIVE_BUSINESS_ROLE_PLAY_SEND = "10151";
    String LIVE_BUSINESS_CLASS_PK_NEW_RESULT = "169";
    String LIVE_BUSINESS_SELECT_STUDENT_LINK_MIC = "10149";
    String LIVE_BUSINESS_HAND_MOVEMENT_UPDATE_QUEUE = "10148";
    String LIVE_BUSINESS_GROUP_PHOTO = "146";
    String LIVE_BUSINESS_PHOTO_PLATFORM = "147";
    String LIVE_BUSINESS_PHOTO_WALL = "136";
    String LIVE_BUSINESS_DANMU = "10117";
    String LIVE_BUSINESS_PRIVATE_DANMU = "10118";
    String LIVE_BUSINESS_ENTITY_CLASS_UPDATE = "10119";
    String LIVE_BUSINESS_ENTITY_CLASS_MESSAGE = "10120";
    String READ_TOGETHER = "read_together";
    String SPEECH_1V1 = "1v1_speech";
    String SLIDE_TEST = "slide_test";
    String SLIDE_VOICE = "slide_voice";
    String SLIDE_BIGTEST = "slide_bigtest";
    String ROLEPLAY = "rolePlay";

    String LIVE_CLASS_PRAISE_NOTICE = "10113";
    /**
     * The TRANSMISSION_TYPE_ group takes the consecutive values "2000" through "2006", which no
     * other key here uses.
     */
    String TRANSMISSION_TYPE_EXIT_LIVE = "2000";
    String TRANSMISSION_TYPE_CHAT_OVERLAY = "2001";
    String TRANSMISSION_TYPE_MEDIA_CONTROLLER = "2002";
    String TRANSMISSION_TYPE_START_VIDEO = "2003";
    String TRANSMISSION_TYPE_START_TIME = "2004";
    String TRANSMISSION_TYPE_SHOW_GUIDE = "2005";
    String TRANSMISSION_TYPE_USER_STATE = "2006";
    /**
     * Same value "10137" as LIVE_BUSINESS_GROUP3V3_ROLL_SELECT_STUDENT, so the two names cannot be
     * told apart by value.
     */
    String LIVE_BUSINESS_1V6_ASSIGN_SPEAK = "10137";
    String LIVE_BUSINESS_1V6_ORDERSPEECH = "184";
    String LIVE_BUSINESS_REMIND = "134";
    String LIVE_BUSINESS_REMIND_MSG = "10131";
    String LIVE_BUSINESS_NOTICECODE_DYNOTICEMSG = "526";
    String LIVE_BUSINESS_NOTICECODE_CLASS_BEGIN = "101";
    String LIVE_BUSINESS_THUMBS_UP_AND_ENCOURAGE = "10128";
    String LIVE_BUSINESS_THUMBS_UP_AND_ENCOURAGE_SPOT = "10136";
    String LIVE_BUSINESS_NOTICECODE_MODE = "102";
    String LIVE_BUSINESS_NOTICECODE_OPENCHAT = "103";
    String LIVE_BUSINESS_NOTICECODE_CHAT_FORBID = "104";
    String LIVE_BUSINESS_NOTICECODE_TEACHERMSG = "130";
    String LIVE_BUSINESS_GROUP3V3_GROUP_SPEECH = "3v3_collective_speech";
    String LIVE_BUSINESS_GROUP3V3_GROUP_AUDIO = "3v3_audio_speech";
    String LIVE_BUSINESS_GROUP3V3_ROLL_CALL = "3v3_appointed_speech";
    String LIVE_BUSINESS_GROUP3V3_ROLL_SELECT_STUDENT = "10137";
    String LIVE_BUSINESS_COLLECTIVE_SPEECH = "133";
    String LIVE_BUSINESS_COMMON_H5 = "137";
    String LIVE_BUSINESS_VOTE_ALL_THUMBS_UP = "128";
    String LIVE_BUSINESS_VOTE_LIGHT_INFO = "126";
    /**
     * "1" and "2" are single-character values, and "34" and "36" below are two-character values,
     * unlike the three- and five-digit codes around them. They still differ from every other key
     * in this interface.
     */
    String ACTION_LIVE_BUSINESS_VIDEO_MANY_PEOPLE_BACKGROUND = "1";
    String ACTION_LIVE_BUSINESS_VIDEO_MANY_PEOPLE_FRONT_DESK = "2";
    String STATUS_LIVE_BUSINESS_VIDEO_MANY_PEOPLE = "34";
    String STATUS_LIVE_BUSINESS_FOCUS_STUDY_ROOM_STU_CAMERA_STATUS = "36";
    /**
     * One of the word-style keys, unlike the digit strings around it.
     */
    String LOCAL_INIT_TOPIC = "local_init_topic";
    String LIVE_BUSINESS_NOTICECODE_ROLE_PLAY = "117";
    String LIVE_BUSINESS_NOTICECODE_ROLE_PLAY_GROUP_INFO = "10135";
    String LIVE_BUSINESS_VIDEO_PLATFORM = "142";
    String LIVE_BUSINESS_FORUM_INTERACTION = "118";
    String LIVE_BUSINESS_3V3THREE_SWITCH = "144";
    /**
     * Duplicates the "10121" value of VIDEO_PLATFORM_PRAISE declared above.
     */
    String LIVE_BUSINESS_VIDEO_PLATFORM_TEACHER_PRAISE = "10121";
    String LIVE_BUSINESS_CARD_GAME = "163";
    String LIVE_BUSINESS_MSG_GESTURE = "10201";
    String ORDER_SPEECH_MEDAL_INFO = "10176";

    String LIVE_BUSINESS_3V3_DIVIDE_GROUP = "10139";
    String LIVE_BUSINESS_3V3_GROUP_CLASS_GAME = "10140";
    String LIVE_BUSINESS_3V3_GROUP_CLASS_GAME_RESULT = "10141";

    String LIVE_BUSINESS_1V2_GROUP_GAME = "10143";
    String LIVE_BUSINESS_1V2_GROUP_GAME_RESULT = "10144";
    String LIVE_BUSINESS_1V2_RTC_AND_GOLD = "10147";
    String LIVE_BUSINESS_3V3_RTC_STATUS = "10150";
    String VIDEO_PLATFORM_CAMERA_FORBID = "10125";
    String LIVE_3V3_ROLL_SPEECH_RESULT = "10126";
    String LIVE_3V3_RTC_SYNC_STATE = "10127";
    String LIVE_GROUP_CLASS_DIVIDE_GROUP = "10142";
    String LIVE_BUSINESS_TEAM_PK_DIVIDE_GROUP = "10138";
    String LIVE_BUSINESS_GROUP3V3_GAME_DATA_PUSH = "10129";
    String LIVE_BUSINESS_AI_PRAISE = "10132";
    String LIVE_BUSINESS_VIDEO_CALL = "125";
    String LIVE_BUSINESS_MSG_SPEECH_GESTURE = "10202";
    String LIVE_BUSINESS_ROLE_PLAY_DIVIDE_GROUP = "10145";
    String LIVE_BUSINESS_DIVIDE_GROUP = "10122";
    String LIVE_BUSINESS_GROUP3V3_GROUP_FORBIDDEN = "132";
    /**
     * These two values mix an underscore with lower-case words and, in the second, camel case;
     * they must be matched exactly as written.
     */
    String LIVE_BUSINESS_SMALL_AUDIO = "smallclass_micphones";
    String LIVE_BUSINESS_SMALL_VIDEO = "smallclass_videoMuted";

    /**
     * Both energy keys are five-digit codes, "10130" and "10146", and neither matches any other
     * value in this interface.
     */
    String LIVE_BUSINESS_3V3THREE_ENERGY = "10130";
    String LIVE_BUSINESS_3V3_GROUP_ENERGY_SYNC = "10146";
}
