/*
 * Wraps the OratorUploadParam given to the constructor and returns that same reference from
 * getData, with no setter to change it.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadurlevent;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorUploadParam;

public class OratorUploadUrlSuccess {

    private OratorUploadParam data;

    public OratorUploadUrlSuccess(OratorUploadParam data) {
        this.data = data;
    }

    public OratorUploadParam getData() {
        return data;
    }
}
