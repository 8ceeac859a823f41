package com.evrirex.parentsmeeting.modules.personals.entity;

/**
 * A reason to choose when deleting the account; needContent 1 means the user must write the reason
 * out.
 */
public class DeleteAccountReasonEntity {
    private int id;
    private String content;
    private int needContent;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getNeedContent() {
        return needContent;
    }
}
