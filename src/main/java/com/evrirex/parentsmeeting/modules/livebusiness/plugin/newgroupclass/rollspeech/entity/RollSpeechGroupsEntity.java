/*
 * Models one group of students together with each student's speech-related state (name, id,
 * camera, mic and online status, sort value, group id). GetSpeechInfoParams carries a list of
 * these groups in its request, so their fields travel inside that JSON body. The status values are
 * plain ints, and nothing here checks or limits their range.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.entity;

import java.util.List;

public class RollSpeechGroupsEntity {

    private long groupId;
    /**
     * Entries for this group; may be null when never set, and the stored reference is the caller's
     * list.
     */
    private List<SpeechStatusBean> list;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public List<SpeechStatusBean> getList() {
        return list;
    }

    public void setList(List<SpeechStatusBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // groupId is a long but is printed between quotes, so a group with id 7 shows as
        // groupId='7'.
        return "RollSpeechGroupsEntity{" +
                "groupId='" + groupId + '\'' +
                ", list=" + list +
                '}';
    }


    public static class SpeechStatusBean {
        private String stuName;
        private int stuId;
        private int cameraStatus;
        private int micStatus;
        private int onlineStatus;
        /**
         * Only stored here; no code in this class sorts the list by this value.
         */
        private int sort;
        /**
         * Separate from the enclosing entity's groupId; nothing here keeps the two equal, so
         * callers must set both if they need to match.
         */
        private long groupId;

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public int getStuId() {
            return stuId;
        }

        public void setStuId(int stuId) {
            this.stuId = stuId;
        }

        public int getCameraStatus() {
            return cameraStatus;
        }

        public void setCameraStatus(int cameraStatus) {
            this.cameraStatus = cameraStatus;
        }

        public int getMicStatus() {
            return micStatus;
        }

        public void setMicStatus(int micStatus) {
            this.micStatus = micStatus;
        }

        public int getOnlineStatus() {
            return onlineStatus;
        }

        public void setOnlineStatus(int onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        @Override
        public String toString() {
            // Labels itself RollSpeechGroupsBean and prints only name, id and the three status
            // fields, leaving sort and groupId out of the text.
            return "RollSpeechGroupsBean{" +
                    "stuName='" + stuName + '\'' +
                    ", stuId=" + stuId +
                    ", cameraStatus=" + cameraStatus +
                    ", micStatus=" + micStatus +
                    ", onlineStatus=" + onlineStatus +
                    '}';
        }
    }
}
