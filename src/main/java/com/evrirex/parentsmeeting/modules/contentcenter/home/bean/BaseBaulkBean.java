package com.evrirex.parentsmeeting.modules.contentcenter.home.bean;

/**
 * An entry of the "all entries" page: a group title (itemType 1) or one of its entries (itemType 2),
 * as the presenter lays them out one after the other.
 */
public class BaseBaulkBean {
    private int id;
    private String name;
    private int itemType;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
