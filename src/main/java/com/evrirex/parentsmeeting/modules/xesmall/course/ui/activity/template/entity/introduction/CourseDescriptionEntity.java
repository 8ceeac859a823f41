/*
 * Holds the data for the course-description row of the introduction list: course name, subtitle,
 * validity and reminder texts, a group flag, an integer difficulty, purchase-count and time
 * descriptions, and a list of trial videos as nested AuditionInfo entries. The row-type code, show
 * and click ids and shared tracking maps come from IntroductionItemBaseEntity, so list item code
 * can handle this row like any other. Values are only stored and returned through plain getters
 * and setters, with nothing validated, defaulted or copied. Every String, List and Map field stays
 * null until its setter assigns it.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction;

import java.util.List;
import java.util.Map;

/**
 * 课程描述的实体类
 */
public class CourseDescriptionEntity extends IntroductionItemBaseEntity {
    /** 副标题 **/
    private String subtitle;
    /** 课程名 **/
    private String courseName;
    /** 有效期文案 **/
    private String validityTime;
    /** 提醒时间 **/
    private String reminderTime;
    /** 是不是 班级 **/
    private boolean isGroup;
    /** 难度 **/
    private int difficultyAlias;
    /** 已购数量 **/
    private String buyNumDesc;
    /** 购买人群时间描述 **/
    private String courseTime;
    private String recordBuyDesc;
    /**
     * The list reference is kept exactly as passed to setAuditionInfos and handed back as is by
     * getAuditionInfos, so a change made through either reference is seen through the other.
     */
    private List<AuditionInfo> auditionInfos;//试听视频列表

    /**
     * Each of the three event ids below pairs with its own parameter map. These maps take only
     * String values, unlike the Object-valued tracking maps in the base class.
     */
    private String auditionInfoClickId; // 点击按钮埋点
    private Map<String, String> auditionInfoClick; // 点击按钮埋点参数
    private String auditionInfoListShowId; // 试听列表显示埋点
    private String auditionInfoListClickId; // 试听列表点击埋点
    private Map<String, String> auditionInfoListShow; // 试听列表显示埋点参数
    private Map<String, String> auditionInfoListClick; // 试听列表点击埋点参数

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getValidityTime() {
        return validityTime;
    }

    public void setValidityTime(String validityTime) {
        this.validityTime = validityTime;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public List<AuditionInfo> getAuditionInfos() {
        return auditionInfos;
    }

    public void setAuditionInfos(List<AuditionInfo> auditionInfos) {
        this.auditionInfos = auditionInfos;
    }

    /**
     * The accessors follow the boolean bean convention, so isGroup() and setGroup() expose a
     * property named group even though the field is named isGroup.
     */
    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    /**
     * The difficulty is a raw int with no range check, and reads 0 until it is set.
     */
    public int getDifficultyAlias() {
        return difficultyAlias;
    }

    public void setDifficultyAlias(int difficultyAlias) {
        this.difficultyAlias = difficultyAlias;
    }

    public String getBuyNumDesc() {
        return buyNumDesc;
    }

    public void setBuyNumDesc(String buyNumDesc) {
        this.buyNumDesc = buyNumDesc;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getRecordBuyDesc() {
        return recordBuyDesc;
    }

    public void setRecordBuyDesc(String recordBuyDesc) {
        this.recordBuyDesc = recordBuyDesc;
    }

    public String getAuditionInfoClickId() {
        return auditionInfoClickId;
    }

    public void setAuditionInfoClickId(String auditionInfoClickId) {
        this.auditionInfoClickId = auditionInfoClickId;
    }

    public Map<String, String> getAuditionInfoClick() {
        return auditionInfoClick;
    }

    public void setAuditionInfoClick(Map<String, String> auditionInfoClick) {
        this.auditionInfoClick = auditionInfoClick;
    }

    public String getAuditionInfoListShowId() {
        return auditionInfoListShowId;
    }

    public void setAuditionInfoListShowId(String auditionInfoListShowId) {
        this.auditionInfoListShowId = auditionInfoListShowId;
    }

    public String getAuditionInfoListClickId() {
        return auditionInfoListClickId;
    }

    public void setAuditionInfoListClickId(String auditionInfoListClickId) {
        this.auditionInfoListClickId = auditionInfoListClickId;
    }

    public Map<String, String> getAuditionInfoListShow() {
        return auditionInfoListShow;
    }

    public void setAuditionInfoListShow(Map<String, String> auditionInfoListShow) {
        this.auditionInfoListShow = auditionInfoListShow;
    }

    public Map<String, String> getAuditionInfoListClick() {
        return auditionInfoListClick;
    }

    public void setAuditionInfoListClick(Map<String, String> auditionInfoListClick) {
        this.auditionInfoListClick = auditionInfoListClick;
    }

    /**
     * Because this is a static nested class, an AuditionInfo can be created without an enclosing
     * CourseDescriptionEntity. It holds one trial video's url, sort, name, teacher name, image url
     * and id, all as plain Strings.
     */
    public static class AuditionInfo{
        private String url;
        /**
         * Sort is a String, so any ordering done on it directly is text order: "10" comes before
         * "9" unless it is converted to a number first.
         */
        private String sort;
        private String name;
        private String teacherName;
        private String imgUrl;
        private String id;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
