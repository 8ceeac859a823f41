/*
 * Models the teachers module as a heading plus a list of TeacherItemEntity. It extends
 * TemplateEntity without a type argument, so any item list inherited from it is untyped; the
 * teachers shown come from teacherInfoList. Each teacher carries what its card displays (image,
 * title, name), the page opened on tap, and the click id and params sent with that tap.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;

import java.util.List;

/**
 * 师资介绍模块：标题与老师列表
 */
public class TeachersInfoEntity extends TemplateEntity {

    /**
     * Heading of the module, separate from the title field of each teacher.
     */
    private String title;
    /**
     * Null when the key is absent; an empty list leaves nothing to show.
     */
    private List<TeacherItemEntity> teacherInfoList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<TeacherItemEntity> getTeacherInfoList() {
        return teacherInfoList;
    }

    public void setTeacherInfoList(List<TeacherItemEntity> teacherInfoList) {
        this.teacherInfoList = teacherInfoList;
    }

    /**
     * 一位老师：头像、称号、姓名，点击打开 jumpUrl；clickTeacherId 与 clickTeacherType 随点击上报
     */
    public static class TeacherItemEntity {
        /**
         * An int, so a missing key reads as 0; unlike clickTeacherType this is not a string.
         */
        private int type;
        private String name;
        private String title;
        private String imgUrl;
        private String jumpUrl;
        /**
         * Bury event id sent when the card is tapped.
         */
        private String clickId;
        /**
         * These two values go with the click event as its params, kept as strings just as they are
         * reported.
         */
        private String clickTeacherId;
        private String clickTeacherType;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getClickId() {
            return clickId;
        }

        public void setClickId(String clickId) {
            this.clickId = clickId;
        }

        public String getClickTeacherId() {
            return clickTeacherId;
        }

        public void setClickTeacherId(String clickTeacherId) {
            this.clickTeacherId = clickTeacherId;
        }

        public String getClickTeacherType() {
            return clickTeacherType;
        }

        public void setClickTeacherType(String clickTeacherType) {
            this.clickTeacherType = clickTeacherType;
        }
    }
}
