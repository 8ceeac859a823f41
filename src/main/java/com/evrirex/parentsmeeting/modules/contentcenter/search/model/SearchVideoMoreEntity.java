/*
 * Models one search result in a video list as a nested object tree. ItemMsgBean groups the teacher
 * line, the title and the video images, and a JumpMsgBean sits beside it. The sample above shows
 * the expected shape. Every nested reference starts null, so a reader walking
 * getItemMsg().getTeacher().text must check each step. TeacherBean and TitleBean expose public
 * fields with no accessors, while the other classes use getters and setters.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;

public class SearchVideoMoreEntity {


    /**
     * itemMsg : {"teacher":{"textColor":"#666666","text":"奥数143课/获赞67.9万/新华网"},"title":{"text":"三年级　举一反三冲刺智力"},"videoMsg":{"imgUrl":"...","coverImgUrl":"..."}}
     */

    private ItemMsgBean itemMsg;
    private JumpMsgBean jumpMsg;

    public ItemMsgBean getItemMsg() {
        return itemMsg;
    }

    public void setItemMsg(ItemMsgBean itemMsg) {
        this.itemMsg = itemMsg;
    }

    public JumpMsgBean getJumpMsg() {
        return jumpMsg;
    }

    public void setJumpMsg(JumpMsgBean jumpMsg) {
        this.jumpMsg = jumpMsg;
    }

    /**
     * ItemMsgBean is static, so it can be built without an outer SearchVideoMoreEntity; it only
     * holds references to its three child objects.
     */
    public static class ItemMsgBean {
        /**
         * teacher : {"textColor":"#666666","text":"奥数143课/获赞67.9万/新华网"}
         * title : {"text":"三年级　举一反三冲刺智力"}
         * videoMsg : {"imgUrl":"...","coverImgUrl":"..."}
         */

        private TeacherBean teacher;
        private TitleBean title;
        private VideoMsgBean videoMsg;

        public TeacherBean getTeacher() {
            return teacher;
        }

        public void setTeacher(TeacherBean teacher) {
            this.teacher = teacher;
        }

        public TitleBean getTitle() {
            return title;
        }

        public void setTitle(TitleBean title) {
            this.title = title;
        }

        public VideoMsgBean getVideoMsg() {
            return videoMsg;
        }

        public void setVideoMsg(VideoMsgBean videoMsg) {
            this.videoMsg = videoMsg;
        }

        public static class VideoMsgBean {

            private String imgUrl;
            /**
             * duration is a plain string with no enforced format, and it does not appear in the
             * sample, so it can stay null.
             */
            private String duration;
            private String coverImgUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getCoverImgUrl() {
                return coverImgUrl;
            }

            public void setCoverImgUrl(String coverImgUrl) {
                this.coverImgUrl = coverImgUrl;
            }
        }
    }

    /**
     * TeacherBean is declared beside ItemMsgBean rather than inside it, yet ItemMsgBean.teacher is
     * typed with it; textColor holds a colour string such as #666666 and text a combined line like
     * the sample's slash-separated one.
     */
    public static class TeacherBean {
        /**
         * textColor : #666666
         * text : 奥数143课/获赞67.9万/新华网
         */

        public String textColor;
        public String text;
        /**
         * headImg is absent from the sample and stays null unless assigned directly.
         */
        public String headImg;
    }

    public static class TitleBean {
        /**
         * text : 三年级　举一反三冲刺智力
         */

        public String text;
    }
}
