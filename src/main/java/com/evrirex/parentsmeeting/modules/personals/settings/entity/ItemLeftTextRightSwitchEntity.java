/*
 * Entry with type code 4 that pairs a left label with a switch state; each constructor sets the
 * code, and swStatus is false unless a value is passed in. The factory seeds it from stored app
 * flags or from the current orientation, so the value is a snapshot taken when the list is built.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.entity;

public class ItemLeftTextRightSwitchEntity extends ItemEntity {
    private String leftText;
    private boolean swStatus;

    public ItemLeftTextRightSwitchEntity() {
        itemType = 4;
    }

    public ItemLeftTextRightSwitchEntity(String leftText) {
        itemType = 4;
        this.leftText = leftText;
    }

    public ItemLeftTextRightSwitchEntity(String leftText, boolean swStatus) {
        itemType = 4;
        this.leftText = leftText;
        this.swStatus = swStatus;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public boolean isSwStatus() {
        return swStatus;
    }

    public void setSwStatus(boolean swStatus) {
        this.swStatus = swStatus;
    }
}
