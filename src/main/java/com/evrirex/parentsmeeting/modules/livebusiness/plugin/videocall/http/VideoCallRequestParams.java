/*
 * A mutable holder of the request fields that callers fill through setters. It has no getters, so
 * its values are read only by whatever turns it into the body. Numeric ids default to 0, while the
 * strings and startConfig stay null until set. The same class serves every video-call request, and
 * each caller sets only the fields its request needs.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.http;

/**
 * JSON body of the video-call requests (RTC token, apply for the mic, start and stop recording).
 * Fields left unset are sent with their defaults.
 */
public class VideoCallRequestParams {
    private int sourceId;
    private int planId;
    private int classId;
    private int teamId;
    private int courseId;
    /**
     * Unlike most of the ids, this one is kept as a string.
     */
    private String stuCouId;
    private int bizId;
    private String psId;
    private int linkType;
    private int stuId;
    private String interactionId;
    private int userType;
    private int streamMode;
    /**
     * This is the only id held as a long; every other numeric id is an int.
     */
    private long roomId;
    private String stuName;
    private String className;
    /**
     * Stays null unless set; it nests the width and height as a separate object.
     */
    private VideoSize startConfig;

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setPsId(String psId) {
        this.psId = psId;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setStreamMode(int streamMode) {
        this.streamMode = streamMode;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setStartConfig(VideoSize startConfig) {
        this.startConfig = startConfig;
    }

    /**
     * The picture size the recording of the student's video starts with.
     */
    public static class VideoSize {
        private int width;
        private int height;

        /**
         * Width and height are fixed here, since the class offers getters and no setters.
         */
        public VideoSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
