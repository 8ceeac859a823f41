/*
 * Describes one group in a study filter panel: its title, a type code, the items it offers, how
 * many columns to lay them out in, whether several can be picked, and whether it folds after
 * limitItemCount items. The expand field holds the current fold state alongside that
 * configuration. No method here enforces the item limit, the span or single selection; all values
 * are stored as given.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.util.List;

public class StudyFilterSetEntity {
    private boolean showExpand;
    private int limitItemCount;
    private String title;
    private int type;
    private boolean enableMultiSelect;
    /**
     * Zero until set, so a caller using it as a grid column count must supply a value first.
     */
    private int spanCount;
    private List<StudyFilterEntity> studyFilterEntities;

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public boolean isEnableMultiSelect() {
        return enableMultiSelect;
    }

    public void setEnableMultiSelect(boolean enableMultiSelect) {
        this.enableMultiSelect = enableMultiSelect;
    }

    public boolean isShowExpand() {
        return showExpand;
    }

    public void setShowExpand(boolean showExpand) {
        this.showExpand = showExpand;
    }

    /**
     * Current fold state, false by default and independent of showExpand; nothing here links the
     * two.
     */
    private boolean expand;

    public int getLimitItemCount() {
        return limitItemCount;
    }

    public void setLimitItemCount(int limitItemCount) {
        this.limitItemCount = limitItemCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<StudyFilterEntity> getStudyFilterEntities() {
        return studyFilterEntities;
    }

    public void setStudyFilterEntities(List<StudyFilterEntity> studyFilterEntities) {
        this.studyFilterEntities = studyFilterEntities;
    }
}
