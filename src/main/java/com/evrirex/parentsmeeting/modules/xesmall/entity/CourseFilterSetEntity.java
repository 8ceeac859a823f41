/*
 * Mutable bean for one filter group: a title, a span count, an item limit, three boolean flags, an
 * int type code, a parameter key name and the list of option items. It does no validation or
 * derivation. Every getter returns exactly what the matching setter stored. Unset fields keep Java
 * defaults of 0, false and null.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;

import java.util.List;

public class CourseFilterSetEntity {
    private int spanCount;
    private boolean enableMultiSelect;
    private boolean showExpand;
    private int limitItemCount;
    private String title;
    private boolean expand;
    private int type;
    private String paramKeyName;
    /**
     * The setter stores the caller's list reference as is, so later changes to that list show
     * through the getter. Null is accepted and returned unchanged.
     */
    private List<OrderFilterItemEntity> orderFilterItemEntities;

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

    public List<OrderFilterItemEntity> getOrderFilterItemEntities() {
        return orderFilterItemEntities;
    }

    public void setOrderFilterItemEntities(List<OrderFilterItemEntity> orderFilterItemEntities) {
        this.orderFilterItemEntities = orderFilterItemEntities;
    }

    public String getParamKeyName() {
        return paramKeyName;
    }

    public void setParamKeyName(String paramKeyName) {
        this.paramKeyName = paramKeyName;
    }
}
