/*
 * Reports a finished upload: the parameters that were sent plus either a gold string or an
 * arbitrary result object, depending on which constructor built it.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.entity.event.uploadevent;

import com.evrirex.parentsmeeting.modules.happyexplore.record.entity.OratorUploadParam;

public class OratorUploadSuccessEvent {

    private OratorUploadParam data;

    private String gold;

    private Object obj;


    /**
     * Sets gold only, so getObj returns null for events built this way.
     */
    public OratorUploadSuccessEvent(OratorUploadParam data, String gold) {
        this.data = data;
        this.gold = gold;
    }

    /**
     * Sets obj only, so getGold returns null here; a null second argument cannot pick between the
     * two overloads without a cast.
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

    public Object getObj(){return obj;}

}
