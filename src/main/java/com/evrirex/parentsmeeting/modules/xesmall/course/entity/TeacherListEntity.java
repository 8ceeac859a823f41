/*
 * Pairs one page of teachers with an overall count. The count is set on its own and need not match
 * the size of the list.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选页的老师列表：老师总数与本页老师
 */
public class TeacherListEntity {

    private int total;
    /**
     * Starts empty, so the getter returns a non-null list until null is set.
     */
    private List<TeacherInfoEntity> teacherList = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<TeacherInfoEntity> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<TeacherInfoEntity> teacherList) {
        this.teacherList = teacherList;
    }
}
