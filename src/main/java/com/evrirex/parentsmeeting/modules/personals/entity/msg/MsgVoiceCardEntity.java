/*
 * Voice card payload built from public fields: a show flag, a default voice URL, and separate
 * teacher and student data blocks.
 */
package com.evrirex.parentsmeeting.modules.personals.entity.msg;

public class MsgVoiceCardEntity extends MsgTypeEntity {

    /**
     * 是否展示
     */
    public int isShow;

    /**
     * True only when isShow is exactly 1, so the default 0 reads as not shown.
     */
    public boolean isViewShow() {
        return isShow == 1;
    }

    /**
     * 声音数据
     */
    public DefaultVoice defaultVoice;

    public TeacherData teacherData;

    public StudentData studentData;

    public static class DefaultVoice {
        public String url;
    }

    public static class StudentData {
        public String url;
        public int duration;
        public String content;
    }

    public static class TeacherData {
        public String url;
        public boolean autoPlay;
        public int isPlay;
        public String content;
        public int msg_type;
        public int duration;
        public String imgUrl;
        public int width;
        public int height;

        /**
         * True only when isPlay is 1. The separate autoPlay boolean is not consulted here.
         */
        public boolean isPlayShow() {
            return isPlay == 1;
        }
    }
}
