/*
 * Entry with no fields of its own, only type code 7; the factory places it between neighbouring
 * entries within a group.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.entity;

public class ItemGapLineEntity extends ItemEntity {


    public ItemGapLineEntity() {
        itemType = 7;
    }


}
