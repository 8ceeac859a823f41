package com.evrirex.parentsmeeting.modules.personals.mine.entity;

import java.io.Serializable;

/**
 * 成长值区 of the personal page: the page of the growth guide; an empty url means there is none.
 */
public class GrowthEntity implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
