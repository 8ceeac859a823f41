package com.evrirex.parentsmeeting.modules.personals.mine.entity;

import java.io.Serializable;

/**
 * An achievement badge shown next to the user name: its icon and name.
 */
public class AwardEntity implements Serializable {
    private String icon;
    private String name;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
