/*
 * Entry with type code 1 that holds a left label, a right label and an arrow flag; each of the
 * four constructors sets the code and fills as many fields as it is given. The factory attaches
 * observers that rewrite the labels after construction, so the stored right text can differ from
 * the constructor argument.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.entity;

public class ItemLeftTextRightTextArrowEntity extends ItemEntity {
    private String leftText;
    private String rightText;
    /**
     * Defaults to true, so every constructor except the three-argument one leaves the arrow on; in
     * ItemLeftTextArrowEntity the flag starts false instead.
     */
    private boolean arrow = true;

    public ItemLeftTextRightTextArrowEntity() {
        itemType = 1;
    }

    public ItemLeftTextRightTextArrowEntity(String leftText) {
        itemType = 1;
        this.leftText = leftText;
    }

    public ItemLeftTextRightTextArrowEntity(String leftText, String rightText) {
        itemType = 1;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public ItemLeftTextRightTextArrowEntity(String leftText, String rightText, boolean arrow) {
        itemType = 1;
        this.leftText = leftText;
        this.rightText = rightText;
        this.arrow = arrow;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public boolean isArrow() {
        return arrow;
    }

    public void setArrow(boolean arrow) {
        this.arrow = arrow;
    }
}
