/*
 * Serializable data for an encouragement card: a title, an icon, a jump URL, the showBury and
 * clickBury strings, and an optional list of per-class ClassPk records. Every accessor reads or
 * writes its field directly, with no copying or defaults, so absent values come back as null and
 * the list is shared with the caller.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.entity;

import java.io.Serializable;
import java.util.List;

public class EncourageEntity implements Serializable {
    private String title;
    private String icon;
    private String jumpUrl;
    private String showBury;
    private String clickBury;
    /**
     * The getter returns this exact list, so changes a caller makes to it show up in the entity.
     * The list is null when not set.
     */
    private List<ClassPk> classPKList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getShowBury() {
        return showBury;
    }

    public void setShowBury(String showBury) {
        this.showBury = showBury;
    }

    public String getClickBury() {
        return clickBury;
    }

    public void setClickBury(String clickBury) {
        this.clickBury = clickBury;
    }

    public List<ClassPk> getClassPKList() {
        return classPKList;
    }

    public void setClassPKList(List<ClassPk> classPKList) {
        this.classPKList = classPKList;
    }

    /**
     * A non-static inner class, so each ClassPk holds a reference to an enclosing EncourageEntity
     * and can only be created through one. Serializing a ClassPk on its own with Java
     * serialization also writes that outer object.
     */
    public class ClassPk implements Serializable {
        private String className;
        private String teacherAvatar;
        /**
         * A primitive int, so a missing value reads as 0 rather than null.
         */
        private int redoTaskNum;
        private String taskTitle;
        /**
         * Kept as a String, unlike redoTaskNum, so its text is passed through exactly as received.
         */
        private String buffNum;
        private String buffTitle;
        /**
         * This jump URL belongs to each ClassPk and is separate from the outer entity's jumpUrl.
         */
        private String jumpUrl;

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getTeacherAvatar() {
            return teacherAvatar;
        }

        public void setTeacherAvatar(String teacherAvatar) {
            this.teacherAvatar = teacherAvatar;
        }

        public int getRedoTaskNum() {
            return redoTaskNum;
        }

        public void setRedoTaskNum(int redoTaskNum) {
            this.redoTaskNum = redoTaskNum;
        }

        public String getTaskTitle() {
            return taskTitle;
        }

        public void setTaskTitle(String taskTitle) {
            this.taskTitle = taskTitle;
        }

        public String getBuffNum() {
            return buffNum;
        }

        public void setBuffNum(String buffNum) {
            this.buffNum = buffNum;
        }

        public String getBuffTitle() {
            return buffTitle;
        }

        public void setBuffTitle(String buffTitle) {
            this.buffTitle = buffTitle;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
