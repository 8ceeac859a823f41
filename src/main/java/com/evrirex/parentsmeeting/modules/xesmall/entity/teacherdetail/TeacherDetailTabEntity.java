/*
 * Serializable holder for a tab or tag on the teacher detail page: a display name, an int type and
 * a selection flag for the UI.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail;

import java.io.Serializable;

/**
 * 老师详情页的页签，也用作评价标签：名称与类型；selected 为界面选中状态
 */
public class TeacherDetailTabEntity implements Serializable {

    private String name;
    private int type;
    /**
     * selected is not transient, so a serialized copy keeps the current selection along with name
     * and type.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
