/*
 * Serializable subject entry holding a name, an optional alias, a class id, its courses, a grade
 * and a selection flag. Java serialization of an instance also needs the course objects and the
 * grade object to be serializable, or it throws NotSerializableException.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import com.evrirex.common.business.grade.XesGradeEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MallSubjectEntity implements Serializable {
    private String name;
    private String alias;
    private String classId;
    /**
     * Starts as an empty ArrayList, so the getter returns a list rather than null until a setter
     * replaces it.
     */
    private List<CourseMallEntity> courseMallList = new ArrayList<>();
    private XesGradeEntity gradeEntity;
    private boolean isSelect;

    /**
     * The id argument becomes classId, which has no setter and so is fixed after construction.
     */
    public MallSubjectEntity(String name, String id) {
        this.name = name;
        this.classId = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public XesGradeEntity getGradeEntity() {
        return gradeEntity;
    }

    public void setGradeEntity(XesGradeEntity gradeEntity) {
        this.gradeEntity = gradeEntity;
    }

    public String getClassId() {
        return classId;
    }

    public List<CourseMallEntity> getCourseMallList() {
        return courseMallList;
    }

    public void setCourseMallList(List<CourseMallEntity> courseMallList) {
        this.courseMallList = courseMallList;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
