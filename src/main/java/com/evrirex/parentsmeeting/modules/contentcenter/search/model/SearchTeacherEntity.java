/*
 * Holds one teacher search result as plain strings plus one int, read and written only through
 * matching getter and setter pairs with no checks or conversion. Because the class implements
 * Serializable, each of these fields is written when an instance is serialized; the strings start
 * null and jumpType starts at 0 until set.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import com.evrirex.common.base.BaseEntity;

import java.io.Serializable;

public class SearchTeacherEntity extends BaseEntity implements Serializable {

    /**
     * spell : j
     * teacherId : 1
     * teachingStyle : 帮你找到兴趣，有兴趣就不怕困难
     * gradeNames : 高一、高二、高三
     * subjectNames : 数学
     * courseCount : 3528
     * courseCountDesc : 已讲3528课时
     */

    private String spell;
    /**
     * teacherId is kept as a string even though the sample shows 1, so any comparison against it
     * has to be a string comparison.
     */
    private String teacherId;
    private String teacherName;
    private String avatar;
    private String imgUrl;
    private String nickName;
    private String teachingStyle;
    private String gradeNames;
    private String subjectNames;
    /**
     * courseCount is text rather than a number, as in the sample 3528, and courseCountDesc holds
     * the display form of that count, such as 已讲3528课时; the two are set separately and nothing
     * here keeps them in step.
     */
    private String courseCount;
    private String courseCountDesc;
    private String touchUrl;
    /**
     * jumpType is an int and reads 0 when never set; this class attaches no meaning to any of its
     * values.
     */
    private int jumpType;

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTeachingStyle() {
        return teachingStyle;
    }

    public void setTeachingStyle(String teachingStyle) {
        this.teachingStyle = teachingStyle;
    }

    public String getGradeNames() {
        return gradeNames;
    }

    public void setGradeNames(String gradeNames) {
        this.gradeNames = gradeNames;
    }

    public String getSubjectNames() {
        return subjectNames;
    }

    public void setSubjectNames(String subjectNames) {
        this.subjectNames = subjectNames;
    }

    public String getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
    }

    public String getCourseCountDesc() {
        return courseCountDesc;
    }

    public void setCourseCountDesc(String courseCountDesc) {
        this.courseCountDesc = courseCountDesc;
    }

    public String getTouchUrl() {
        return touchUrl;
    }

    public void setTouchUrl(String touchUrl) {
        this.touchUrl = touchUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

}
