/*
 * Carries one page of course list results: the course items, a total count, a recommend flag,
 * grade and subject info, an optional top tip and dialog, and a string map of public values. Every
 * accessor reads or writes a field directly. The top tip field can be reached through two getter
 * and setter pairs.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.list;

import com.google.gson.annotations.SerializedName;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Java serialization of an instance also writes the list, grading, tip, dialog and map objects, so
 * their types must be serializable for it to succeed.
 */
public class BaseCourseListEntity implements Serializable{

    /**
     * 列表课程
     */
    private List<CourseListItemEntity> courseList;

    /**
     * 分页信息
     */
    private int total;
    private int isHaveRecommend;

    /**
     * 年级科目信息
     */
    private GradingEntity grading;

    /**
     * 置顶提示信息
     */
    private CourseListEntity.TopExamTipsEntity topExamEntity;

    /**
     * 弹窗信息
     */
    private CourseListEntity.ExamDialogEntity examDialogEntity;

    /**
     * The JSON key is public, a Java keyword that can't be a field name, so Gson maps it to
     * publicObj through this annotation.
     */
    @SerializedName("public")
    private Map<String, String> publicObj;

    public CourseListEntity.TopExamTipsEntity getTopExamEntity() {
        return topExamEntity;
    }

    public void setTopExamEntity(CourseListEntity.TopExamTipsEntity topExamEntity) {
        this.topExamEntity = topExamEntity;
    }

    public int getIsHaveRecommend() {
        return isHaveRecommend;
    }

    public void setIsHaveRecommend(int isHaveRecommend) {
        this.isHaveRecommend = isHaveRecommend;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CourseListItemEntity> getCourseList() {
        return courseList;
    }


    public void setCourseList(List<CourseListItemEntity> courseList) {
        this.courseList = courseList;
    }

    public GradingEntity getGrading() {
        return grading;
    }

    public void setGrading(GradingEntity grading) {
        this.grading = grading;
    }

    /**
     * Reads and writes the same topExamEntity field as getTopExamEntity and setTopExamEntity, so a
     * value set through either pair is seen by both.
     */
    public CourseListEntity.TopExamTipsEntity getTopExamTipsEntity() {
        return topExamEntity;
    }

    public void setTopExamTipsEntity(CourseListEntity.TopExamTipsEntity topExamEntity) {
        this.topExamEntity = topExamEntity;
    }

    public CourseListEntity.ExamDialogEntity getExamDialogEntity() {
        return examDialogEntity;
    }

    public void setExamDialogEntity(CourseListEntity.ExamDialogEntity examDialogEntity) {
        this.examDialogEntity = examDialogEntity;
    }

    public Map<String, String> getPublicObj() {
        return publicObj;
    }

    public void setPublicObj(Map<String, String> publicObj) {
        this.publicObj = publicObj;
    }
}
