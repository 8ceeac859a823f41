package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.seasoncourse.entity;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

/**
 * A filter tab of the season-course and fine-teacher cards. isSelect is the choice the server sent;
 * selected is the tab's state on screen, which the parsers start from isSelect.
 */
public class SeasonCourseSyncSiftBean extends BuryParameterBean {
    private String id;
    private String name;
    private String desc;
    private boolean isSelect;
    private transient boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
