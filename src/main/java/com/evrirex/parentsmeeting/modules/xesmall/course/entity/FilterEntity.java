/*
 * Plain holder for one filter group: a name, a type string, its option list, a selected flag, a
 * multi-select flag and an attached View. It has no logic beyond getters and setters, so any
 * selection rules live in the code that fills and reads it.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.entity;

import android.view.View;

import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseFilterSetEntity;

import java.util.List;

public class FilterEntity {
    private String name;
    private List<CourseFilterSetEntity> subjectList;
    private boolean isSelect;
    private String type;
    /**
     * Package-private, unlike the name, list, flag and type fields, so code in this package can
     * reach it without the getter.
     */
    View view;
    boolean isMulty;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CourseFilterSetEntity> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<CourseFilterSetEntity> subjectList) {
        this.subjectList = subjectList;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public boolean isMulty() {
        return isMulty;
    }

    public void setMulty(boolean isMulty) {
        this.isMulty = isMulty;
    }

}
