/*
 * Settings for one group of filter options: a title, an expand state and an expand-button flag, an
 * item limit, multi-select and span settings, the OrderFilterItemEntity options, and a parameter
 * key name. Every method is a plain getter or setter. Unlike the other models here, it implements
 * neither Serializable nor Parcelable.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;

import java.util.List;

public class CourseFilterSetEntity {

    private String title;
    private boolean expand;
    private int type;
    private boolean showExpand;
    /**
     * Only a stored number; nothing in this class trims the option list by it.
     */
    private int limitItemCount;
    private boolean enableMultiSelect;
    /**
     * Stored by reference as given; null until setOrderFilterItemEntities is called.
     */
    private List<OrderFilterItemEntity> orderFilterItemEntities;
    private int spanCount;

    /**
     * Key name kept as a plain String; nothing in this class checks or builds it.
     */
    private String paramKeyName;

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
