/*
 * Defines RTC business tag strings; most class scenes are aliases of two base tags, 1v6_main_class
 * and 3v3_main_class, so those scenes share one tag value, while scenes such as the study room,
 * calls, audit and the multi-stage class carry their own literals. The deprecated nested
 * RtcGroupConfig keeps a tag-to-group map and a group-to-tags map, and its getters return the
 * group mapped to a tag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.configs;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * business 标签
 */
public class RtcBusinessTags {

    /**
     * 大班主讲 grouptype：1
     */
    public final static String GROUPCLASS_1V6_MAIN_CLASS = "1v6_main_class";
    /**
     * Base value for every 3v3 alias below; these are compile-time constants, so changing this
     * literal changes all of them at once.
     */
    public final static String GROUPCLASS_3V3_MAIN_CLASS = "3v3_main_class";

    /**
     * 音视互动
     */
    public final static String GROUPCLASS_3V3_INTERACTIVE = GROUPCLASS_3V3_MAIN_CLASS;
    public final static String GROUPCLASS_3V3_GROUP_VIDEO = GROUPCLASS_3V3_MAIN_CLASS;

    /**
     * 随机抽答 grouptype：2
     */
    public final static String GROUPCLASS_1V6_ROLL_SPEECH = GROUPCLASS_1V6_MAIN_CLASS;
    public final static String GROUPCLASS_3V3_ROLL_SPEECH = GROUPCLASS_3V3_MAIN_CLASS;

    /**
     * PK语音答题 grouptype: 3
     */
    public final static String GROUPCLASS_1V6_ORDER_SPEECH = "1v6_main_class";

    /**
     * 齐读 grouptype:4
     */
    public final static String GROUPCLASS_1V6_GROUP_SPEECH = GROUPCLASS_1V6_MAIN_CLASS;
    public final static String GROUPCLASS_3V3_GROUP_AUDIO = GROUPCLASS_3V3_MAIN_CLASS;

    /**
     * 拍照上传 grouptype：5
     */
    public final static String GROUPCLASS_1V6_GROUP_PHOTO = GROUPCLASS_1V6_MAIN_CLASS;

    /**
     * 1v1,非双师，直接连接
     */
    public final static String STUDY_ROOM = "study_room";
    public final static String YW_PLAYER = "yw_player";
    /**
     * The value "audit" differs from AUDIT below, which is "audit_student", so the two tags are
     * not interchangeable.
     */
    public final static String AUDIT_ROOM = "audit";


    /**
     * 6人大班课回放 grouptype 6
     */
    public final static String QUALITY_SPEECH_LOG_1V6 = GROUPCLASS_1V6_MAIN_CLASS;

    /**
     * 扶摇回放
     */
    public final static String QUALITY_SPEECH_LOG_3v3 = GROUPCLASS_3V3_MAIN_CLASS;

    /**
     * 主讲大班课(手写大)
     */
    public final static String HAND_SPEAK_1V6_GROUP_SPEECH = GROUPCLASS_1V6_MAIN_CLASS;
    /**
     * Unlike HAND_SPEAK_1V6_GROUP_SPEECH, this tag has its own literal, so the large handwriting
     * scene does not share the 1v6 main class tag.
     */
    public final static String HAND_SPEAK_BIG_1V6_GROUP_SPEECH = "1v6_hand_class";

    /**
     * 双人角色扮演课
     */
    public final static String ROLEPLAY_ROOM = "roleplay_room";
    public final static String GROUP_CLASS_ROLEPLAY_3V3 = GROUPCLASS_3V3_MAIN_CLASS;
    public final static String GROUP_CLASS_ROLEPLAY_1V6 = GROUPCLASS_1V6_MAIN_CLASS;

    /**
     * 魔法辩论课
     */
    public final static String GROUP_CLASS_DEBATE = GROUPCLASS_1V6_MAIN_CLASS;
    public final static String GROUP_CLASS_DEBATE_3V3 = GROUPCLASS_3V3_MAIN_CLASS;

    /**
     * 小初大班旁听
     */
    public final static String AUDIT = "audit_student";

    /**
     * 7人连麦课
     */
    public final static String GROUP_1V6_CONNECT_MICRO = "1v6_connect_micro";

    /**
     * 课后问
     */
    public final static String TUTOR_ACCOMPANY = "tutor_accompany";


    public final static String RTC_DEMO = "demo";


    public final static String VIDEO_CALL = "video_call";
    public final static String AUDIO_CALL = "audio_call";

    public final static String TUTOR_VIDEO_AUDIO = "tutor_video_audio";


    /**
     * 语音测评
     */
    public final static String GROUP_SPEECH_INTERACTION_1v6 = GROUPCLASS_1V6_MAIN_CLASS;
    public final static String GROUP_SPEECH_INTERACTION_3v3 = GROUPCLASS_3V3_MAIN_CLASS;
    /**
     * 闪念课
     */
    public final static String GROUP_CLASS_FLASH_MOMENT_1V6 = GROUPCLASS_1V6_MAIN_CLASS;
    public final static String GROUP_CLASS_FLASH_MOMENT_3V3 = GROUPCLASS_3V3_MAIN_CLASS;
    /**
     * 扶摇齐读课
     */
    public final static String READ_TOGETHER_1V6 = GROUPCLASS_1V6_MAIN_CLASS;
    public final static String READ_TOGETHER_3V3 = GROUPCLASS_3V3_MAIN_CLASS;


    /**
     * 多机位舞台 grouptype: 11
     */
    public final static String GROUPCLASS_PRIMARY_MANY_STAGE = "SMALL_MANY_STAGE";

    /**
     * This is an inner, non-static class, so creating it needs an enclosing RtcBusinessTags
     * instance.
     */
    @Deprecated
    public class RtcGroupConfig {
        /**
         * Maps a business tag to its group name; as a ConcurrentHashMap it rejects null keys and
         * values.
         */
        Map<String, String> groupMap = new ConcurrentHashMap<>();
        // 业务组，
        Map<String, List<String>> groupTags = new ConcurrentHashMap<>();

        /**
         * Returns null when the tag has no group, and throws NullPointerException for a null tag
         * because ConcurrentHashMap does not allow null keys.
         */
        public String getGroup(String tag) {
            return groupMap.get(tag);
        }

        /**
         * Returns the same group name as getGroup, not a list; for example a tag mapped to "g1"
         * yields "g1".
         */
        public String getGroupList(String tag) {
            String group = groupMap.get(tag);
            List<String> strings = groupTags.get(group);
            return group;
        }
    }
}
