package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity;

/**
 * A sort tab of a topic page: its name and the sort type sent with the list request.
 */
public class FilterEntity {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
