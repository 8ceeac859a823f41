package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import java.io.Serializable;

/**
 * Launch parameters of a preview module, as sent in the "extrakey_jsonparam" JSON of the route:
 * student course, course, class, plan (planId, the original originPlanId and the catalog), the
 * task (mid), subject and grade, the template url ("template=2" or "template=3" for the junior
 * flow), the module status ("3": report) and the practice type.
 */
public class ModuleParams implements Serializable {
    private String stuCouId;
    private String courseId;
    private String classId;
    private String planId;
    private String originPlanId;
    private String catalog;
    private String mid;
    private String subjectId;
    private String gradeId;
    private String url;
    private String status;
    private String type;

    public String getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getOriginPlanId() {
        return originPlanId;
    }

    public void setOriginPlanId(String originPlanId) {
        this.originPlanId = originPlanId;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
