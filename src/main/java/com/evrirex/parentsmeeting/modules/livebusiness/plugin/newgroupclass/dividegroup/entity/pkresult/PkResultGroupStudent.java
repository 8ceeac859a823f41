/*
 * Per-student line in a contest result: identity and display slot, energy and gold values, title
 * codes, extra data, and flags for own group, own entry and placeholder.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.pkresult;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GroupExtra;

import java.util.List;

/**
 * 分组学生对象
 */
public class PkResultGroupStudent {
    private boolean isMyGroup;
    private boolean isOwn;
    private boolean placeHoder;
    private int stuId;
    private int index;
    private int energy;
    private int gold;
    /**
     * GroupExtra from the entity package, the same type that GroupStudent carries.
     */
    private GroupExtra extra;
    /**
     * Stored by reference: the setter keeps the caller's list and the getter returns it, so
     * changes made through either side are visible to both.
     */
    private List<Integer> titles;

    public boolean isMyGroup() {
        return isMyGroup;
    }

    public void setMyGroup(boolean myGroup) {
        isMyGroup = myGroup;
    }

    public boolean isPlaceHoder() {
        return placeHoder;
    }

    public void setPlaceHoder(boolean placeHoder) {
        this.placeHoder = placeHoder;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isOwn() {
        return isOwn;
    }

    public void setOwn(boolean own) {
        isOwn = own;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public List<Integer> getTitles() {
        return titles;
    }

    public void setTitles(List<Integer> titles) {
        this.titles = titles;
    }

    public GroupExtra getExtra() {
        return extra;
    }

    public void setExtra(GroupExtra extra) {
        this.extra = extra;
    }
}
