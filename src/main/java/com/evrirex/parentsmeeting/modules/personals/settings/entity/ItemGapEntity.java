/*
 * Entry with no fields of its own, only type code 6; the factory places it between groups of
 * entries.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.entity;

public class ItemGapEntity extends ItemEntity {


    public ItemGapEntity() {
        itemType = 6;
    }
}
