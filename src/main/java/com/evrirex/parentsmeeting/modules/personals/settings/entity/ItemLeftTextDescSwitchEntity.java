/*
 * Entry with type code 8 that holds a label, a description and a switch state. Its only
 * constructor takes no values, so everything is filled through setters. The factory uses it for
 * the eye-protection switch, whose state it reads once from app info.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.entity;

public class ItemLeftTextDescSwitchEntity extends ItemEntity {
    private String leftText;
    private boolean swStatus;
    private String desc;

    public ItemLeftTextDescSwitchEntity() {
        itemType = 8;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
