/*
 * Pairs an OratorUploadParam with either a gold string or an arbitrary object, depending on which
 * constructor runs; the field not set stays null.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadevent;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorUploadParam;

public class OratorUploadSuccessEvent {

    private OratorUploadParam data;
    private String gold;
    private Object obj;

    /**
     * Leaves obj null.
     */
    public OratorUploadSuccessEvent(OratorUploadParam data, String gold) {
        this.data = data;
        this.gold = gold;
    }

    /**
     * Leaves gold null; a String argument never reaches this constructor, because overload
     * resolution picks the more specific String form.
     */
    public OratorUploadSuccessEvent(OratorUploadParam data, Object obj) {
        this.data = data;
        this.obj = obj;
    }

    public OratorUploadParam getData() {
        return data;
    }

    public String getGold() {
        return gold;
    }

    public Object getObj() {
        return obj;
    }
}
