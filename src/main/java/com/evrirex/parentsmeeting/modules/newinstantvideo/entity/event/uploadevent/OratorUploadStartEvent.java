/*
 * Wraps the OratorUploadParam given to the constructor and returns the same reference from
 * getData, with no way to replace it afterwards.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadevent;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorUploadParam;

public class OratorUploadStartEvent {

    private OratorUploadParam data;

    public OratorUploadStartEvent(OratorUploadParam data) {
        this.data = data;
    }

    public OratorUploadParam getData() {
        return data;
    }

}
