package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

/**
 * A sub-catalog entry of a study task (a chapter of its material): its name and the action that
 * opens it.
 */
public class SubCatalogEntity {
    private String name;
    private Action action;

    public String getName() {
        return name;
    }

    public Action getAction() {
        return action;
    }
}
