/*
 * Plain data holder for one recommended course. The picture sits in a nested Avatar object that
 * wraps one image string, so callers read getAvatar().getImg() and must allow for a null avatar,
 * since no field is given a value until its setter is called.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

/**
 * A recommended course: its name, subject, picture and how often it was watched.
 */
public class CtLiteracyCourseMsgEntity {

    private String name;
    private String subjectName;
    private Avatar avatar;
    /**
     * Kept as text rather than a number, so it is shown exactly as given, with no counting or
     * formatting done here.
     */
    private String watchCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    /** The course picture. */
    public static class Avatar {

        /**
         * Image reference of the course picture, null until set.
         */
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
