/*
 * Holds a pre-class plan: titles, an introduction made of IntroduceBean blocks, a list of
 * StudyTask entries, and WeChat and Wx display flags with their own titles and hints. RequestParam
 * is a separate holder for plan, course, counsellor and student-course ids plus a code. Only the
 * introduction flag has logic: it is stored as text and turned into a boolean when read.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTask;

import java.util.List;

/**
 * description:课前计划实体类
 */

public class PreClassPlanEntity {

    /**
     * title : 课前计划
     * courseTaskTitle : 老师任务
     * isIntroduceShow : 还是展示
     * introduceTitle : 我需要知道什么
     * introduce : [{"title":"text","imageUrl":["http://image......"],"text":["text..."]}]
     * courseTask : [{"id":"successTag":0,"title":"课前计划内容"}]
     */

    private String title;
    private String courseTaskTitle;
    private String introduceTitle;
    /**
     * Kept as a string because isIntroduceShow compares it with "1". setIsIntroduceShow stores
     * whatever text it receives.
     */
    private String isIntroduceShow;
    private List<IntroduceBean> introduce;
    private List<StudyTask> courseTask;
    /**
     * The WeChat and Wx flags are separate booleans, each with its own title and hint. Their
     * getters use the doubled isIs prefix.
     */
    private boolean isWechatShow;
    private String wechatTitle;
    private boolean isWxShow;
    private String wxTitle;
    private String wechatHint;
    private String wxHint;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCourseTaskTitle() {
        return courseTaskTitle;
    }

    public void setCourseTaskTitle(String courseTaskTitle) {
        this.courseTaskTitle = courseTaskTitle;
    }

    public String getIntroduceTitle() {
        return introduceTitle;
    }

    public void setIntroduceTitle(String introduceTitle) {
        this.introduceTitle = introduceTitle;
    }

    public boolean isIsWechatShow() {
        return isWechatShow;
    }

    public void setIsWechatShow(boolean isWechatShow) {
        this.isWechatShow = isWechatShow;
    }

    public String getWechatTitle() {
        return wechatTitle;
    }

    public void setWechatTitle(String wechatTitle) {
        this.wechatTitle = wechatTitle;
    }

    public boolean isIsWxShow() {
        return isWxShow;
    }

    public void setIsWxShow(boolean isWxShow) {
        this.isWxShow = isWxShow;
    }

    public String getWxTitle() {
        return wxTitle;
    }

    public void setWxTitle(String wxTitle) {
        this.wxTitle = wxTitle;
    }

    /**
     * True only for the exact string "1". Null, "0", "true" and " 1" all give false, so the value
     * must arrive without spaces.
     */
    public boolean isIntroduceShow() {
        return "1".equals(isIntroduceShow);
    }

    public void setIsIntroduceShow(String isIntroduceShow) {
        this.isIntroduceShow = isIntroduceShow;
    }

    public List<IntroduceBean> getIntroduce() {
        return introduce;
    }

    public void setIntroduce(List<IntroduceBean> introduce) {
        this.introduce = introduce;
    }

    public List<StudyTask> getCourseTask() {
        return courseTask;
    }

    public void setCourseTask(List<StudyTask> courseTask) {
        this.courseTask = courseTask;
    }

    public String getWechatHint() {
        return wechatHint;
    }

    public void setWechatHint(String wechatHint) {
        this.wechatHint = wechatHint;
    }

    public String getWxHint() {
        return wxHint;
    }

    public void setWxHint(String wxHint) {
        this.wxHint = wxHint;
    }

    /**
     * One introduction block: a title plus a list of image URLs and a list of text lines. Nothing
     * here ties the lengths of the two lists together.
     */
    public static class IntroduceBean {
        /**
         * title : text
         * imageUrl : ["http://image......"]
         * text : ["text..."]
         */

        private String title;
        private List<String> imageUrl;
        private List<String> text;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(List<String> imageUrl) {
            this.imageUrl = imageUrl;
        }

        public List<String> getText() {
            return text;
        }

        public void setText(List<String> text) {
            this.text = text;
        }
    }

    /**
     * Plain public fields with no accessors or checks, so any id not assigned stays null.
     */
    public static class RequestParam {
        public String planId;
        public String courseId;
        public String counsellorId;
        public String stuCouId;
        public String code;
    }
}
