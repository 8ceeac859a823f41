package com.evrirex.parentsmeeting.modules.personals.mine.entity;

import java.io.Serializable;

/**
 * A top bar entry of the personal page (settings or messages): whether it shows (1) or not (0),
 * its icon and the page it opens.
 */
public class MinePublicEntity implements Serializable {
    private int isShow;
    private String icon;
    private String jumpUrl;

    public int getIsShow() {
        return isShow;
    }

    public String getIcon() {
        return icon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
