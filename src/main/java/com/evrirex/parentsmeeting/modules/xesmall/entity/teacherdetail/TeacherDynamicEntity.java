/*
 * Wraps a teacher's dynamic feed: the teacher's base entity, the list of feed items, and a total
 * count, each reached through plain getters and setters with no checks or defaults.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail;

import com.evrirex.ui.entity.coursecard.TeacherEntity;

import java.io.Serializable;
import java.util.List;

public class TeacherDynamicEntity implements Serializable {
    private TeacherEntity base;//教师实体
    private List<TeacherDynamicListEntity> list;//教师动态

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Set independently of list; setList does not update it, so callers keep total and list.size()
     * consistent themselves.
     */
    private int total;

    public TeacherEntity getBase() {
        return base;
    }

    public void setBase(TeacherEntity base) {
        this.base = base;
    }

    public List<TeacherDynamicListEntity> getList() {
        return list;
    }

    public void setList(List<TeacherDynamicListEntity> list) {
        this.list = list;
    }


}
