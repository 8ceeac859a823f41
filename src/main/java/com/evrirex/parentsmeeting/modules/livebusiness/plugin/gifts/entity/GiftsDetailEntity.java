package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.entity;

/**
 * One gift the student can give the teacher: its ids, name, price in gold and image; "default" marks
 * the built-in gifts used when the server sends none, "select" the gift picked in the list.
 */
public class GiftsDetailEntity {
    private int giftID;
    private int subId;
    private String name;
    /**
     * Price in gold.
     */
    private int value;
    private String image;
    private boolean isDefault;
    private boolean isSelect;

    public int getGiftID() {
        return giftID;
    }

    public void setGiftID(int giftID) {
        this.giftID = giftID;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
