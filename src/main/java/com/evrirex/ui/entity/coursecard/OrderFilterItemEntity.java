/*
 * Mutable record of one filter option or course attribute, combining display text (name,
 * showName), the paramKeyName string and selection flags. It has no logic: every accessor touches
 * one field. CourseListItemEntity uses it both for lists such as subjects and for the single
 * difficulty value.
 */
package com.evrirex.ui.entity.coursecard;

import java.io.Serializable;

/**
 * A choice of a filter (subject, grade, term...) or a value of a course.
 */
public class OrderFilterItemEntity implements Serializable {

    /**
     * name and showName are set independently, and nothing here falls back from one to the other.
     */
    private String id;
    private String name;
    private String showName;
    private String paramKeyName;
    private String similarId;
    /**
     * Int values with no range checks; both default to 0.
     */
    private int alias;
    private int position;
    /**
     * Selection flags, all false by default; setting checked does not consult multy or
     * canCheckFlage, so this class enforces no rule between them.
     */
    private boolean checked;
    private boolean multy;
    private boolean canCheckFlage;
    private boolean showClose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getParamKeyName() {
        return paramKeyName;
    }

    public void setParamKeyName(String paramKeyName) {
        this.paramKeyName = paramKeyName;
    }

    public void setSimilarId(String similarId) {
        this.similarId = similarId;
    }

    public int getAlias() {
        return alias;
    }

    public void setAlias(int alias) {
        this.alias = alias;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isMulty() {
        return multy;
    }

    public void setMulty(boolean multy) {
        this.multy = multy;
    }

    public boolean isCanCheckFlage() {
        return canCheckFlage;
    }

    public void setCanCheckFlage(boolean canCheckFlage) {
        this.canCheckFlage = canCheckFlage;
    }

    public boolean isShowClose() {
        return showClose;
    }
}
