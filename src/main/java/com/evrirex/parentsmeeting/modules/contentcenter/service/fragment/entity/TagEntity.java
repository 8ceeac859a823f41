package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity;

/**
 * A filter tab of the work list: its title, tab id, the offset of the next page and whether the
 * classmate filter is shown (1).
 */
public class TagEntity {
    private String title;
    private int tabId;
    private int offset;
    private int showClassmate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTabId() {
        return tabId;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getShowClassmate() {
        return showClassmate;
    }
}
