package com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadurlevent;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorUploadParam;

/**
 * Event for a failed hand-in of the uploaded addresses, carrying the upload and the message.
 */
public class OratorUploadUrlFailure {

    private OratorUploadParam data;
    private String message;

    public OratorUploadUrlFailure(OratorUploadParam data, String message) {
        this.data = data;
        this.message = message;
    }

    public OratorUploadParam getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
