package com.evrirex.parentsmeeting.modules.personals.settings.entity;

/**
 * Row with a left text and a right text and no arrow, such as the download location; itemType
 * is 3.
 */
public class ItemLeftTextRightTextEntity extends ItemEntity {
    private String leftText;
    private String rightText;

    public ItemLeftTextRightTextEntity() {
        itemType = 3;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }
}
