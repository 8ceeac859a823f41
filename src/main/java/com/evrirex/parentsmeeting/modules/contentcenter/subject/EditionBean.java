package com.evrirex.parentsmeeting.modules.contentcenter.subject;

import java.util.List;

/**
 * The textbook editions the subject page can filter by, with the dialog title.
 */
public class EditionBean {
    private String title;
    private List<ItemListBean> list;

    public String getTitle() {
        return title;
    }

    public List<ItemListBean> getList() {
        return list;
    }

    /**
     * One textbook edition; checked marks the one in use.
     */
    public static class ItemListBean {
        private int editionId;
        private String text;
        private boolean checked;

        public int getEditionId() {
            return editionId;
        }

        public String getText() {
            return text;
        }

        public boolean isChecked() {
            return checked;
        }
    }
}
