/*
 * Entry that holds a left label and an arrow flag under type code 5; every constructor sets the
 * code. The arrow stays false unless the two-argument constructor or setArrow sets it. The factory
 * can rewrite leftText later from a password-change observer.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.entity;

public class ItemLeftTextArrowEntity extends ItemEntity {
    private String leftText;
    private boolean arrow;

    public ItemLeftTextArrowEntity() {
        itemType = 5;
    }

    public ItemLeftTextArrowEntity(String leftText) {
        itemType = 5;
        this.leftText = leftText;
    }

    public ItemLeftTextArrowEntity(String leftText, boolean arrow) {
        itemType = 5;
        this.leftText = leftText;
        this.arrow = arrow;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public boolean isArrow() {
        return arrow;
    }

    public void setArrow(boolean arrow) {
        this.arrow = arrow;
    }

}
