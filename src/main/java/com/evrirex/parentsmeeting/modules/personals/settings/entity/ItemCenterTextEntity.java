/*
 * Holds one text value for a settings list entry whose type code both constructors fix at 2;
 * ItemDataFactory uses it as the last entry of the main list.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.entity;

public class ItemCenterTextEntity extends ItemEntity {
    private String centerText;

    public ItemCenterTextEntity() {
        itemType = 2;
    }

    public ItemCenterTextEntity(String centerText) {
        itemType = 2;
        this.centerText = centerText;
    }

    public String getCenterText() {
        return centerText;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
    }


}
