/*
 * Wraps a list of title detail entries. The list stays null until setListTitle is called.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.Entity;

import java.util.List;

public class ShowTitleEntity {
    private List<ShowTitleDetailEntity> listTitle;

    public List<ShowTitleDetailEntity> getListTitle() {
        return listTitle;
    }

    public void setListTitle(List<ShowTitleDetailEntity> listTitle) {
        this.listTitle = listTitle;
    }
}
