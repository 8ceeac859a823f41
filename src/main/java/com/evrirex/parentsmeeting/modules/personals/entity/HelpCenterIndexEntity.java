package com.evrirex.parentsmeeting.modules.personals.entity;

import java.util.List;

/**
 * A tab of the help center questions: its name and questions.
 */
public class HelpCenterIndexEntity {
    private String text;
    private List<HelpCenterItemEntity> itemList;

    public String getText() {
        return text;
    }

    public List<HelpCenterItemEntity> getItemList() {
        return itemList;
    }
}
