package com.evrirex.common.entity;

/**
 * The texts of the role warning dialog (from the remote configuration).
 */
public class RoleWarningEntity {

    private String normalTitle;

    private String normalDesc;

    public String getNormalTitle() {
        return normalTitle;
    }

    public String getNormalDesc() {
        return normalDesc;
    }
}
