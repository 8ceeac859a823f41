/*
 * Mutable bean holding an online flag, a background string and a list of HomeTabNewEntity items,
 * read and written through plain getters and setters. setList stores the caller's list reference
 * as is, and getList hands that same reference back.
 */
package com.evrirex.parentsmeeting.module.entity;

import java.util.List;

/**
 * description：首页底部
 */
public class HomeTabResultEntity {
    private boolean online;
    private String tabBg;
    private List<HomeTabNewEntity> list;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getTabBg() {
        return tabBg;
    }

    public void setTabBg(String tabBg) {
        this.tabBg = tabBg;
    }

    public List<HomeTabNewEntity> getList() {
        return list;
    }

    public void setList(List<HomeTabNewEntity> list) {
        this.list = list;
    }


}
