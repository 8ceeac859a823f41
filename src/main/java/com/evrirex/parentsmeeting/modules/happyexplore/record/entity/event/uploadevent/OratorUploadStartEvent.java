/*
 * Wraps the upload parameters of an upload that is starting, so that listeners can read them
 * through getData.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.entity.event.uploadevent;

import com.evrirex.parentsmeeting.modules.happyexplore.record.entity.OratorUploadParam;

public class OratorUploadStartEvent {

    private OratorUploadParam data;

    public OratorUploadStartEvent(OratorUploadParam data) {
        this.data = data;
    }

    public OratorUploadParam getData() {
        return data;
    }
}
