package com.evrirex.parentsmeeting.modules.personals.entity;

import java.util.List;

/**
 * The terms page of account deletion: a main title and titled paragraphs.
 */
public class DeleteAccountContentEntity {
    private String mainTitle;
    private List<ContentEntity> content;

    public String getMainTitle() {
        return mainTitle;
    }

    public List<ContentEntity> getContent() {
        return content;
    }

    /**
     * One paragraph of the terms.
     */
    public static class ContentEntity {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
