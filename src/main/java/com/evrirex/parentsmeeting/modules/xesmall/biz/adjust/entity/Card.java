/*
 * Plain holder for one filter tag; BaseFilterView.setData takes a list of these.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity;

/**
 * 调课筛选的一个标签：名称与是否选中
 */
public class Card {

    private String name;
    private boolean click;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
