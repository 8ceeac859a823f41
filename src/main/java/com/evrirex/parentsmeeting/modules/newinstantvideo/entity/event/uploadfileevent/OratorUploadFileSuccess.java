/*
 * Wraps the OratorUploadParam given to the constructor and returns that same reference from
 * getData, with no setter to change it.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadfileevent;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorUploadParam;

public class OratorUploadFileSuccess {
    private OratorUploadParam data;

    public OratorUploadFileSuccess(OratorUploadParam data) {
        this.data = data;
    }

    public OratorUploadParam getData() {
        return data;
    }
}
