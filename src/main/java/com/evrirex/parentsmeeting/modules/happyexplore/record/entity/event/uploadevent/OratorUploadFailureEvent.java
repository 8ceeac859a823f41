/*
 * Carries the outcome of a failed upload: a message and, when the two-argument constructor is
 * used, the upload parameters that failed.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.entity.event.uploadevent;

import com.evrirex.parentsmeeting.modules.happyexplore.record.entity.OratorUploadParam;

public class OratorUploadFailureEvent {
    private String message;

    private OratorUploadParam param;

    public String getMessage() {
        return message;
    }

    public OratorUploadParam getParam() {
        return param;
    }

    /**
     * Leaves param null, so getParam returns null for failures built with this constructor.
     */
    public OratorUploadFailureEvent(String message) {
        this.message = message;
    }

    public OratorUploadFailureEvent(OratorUploadParam param,String message) {
        this.message = message;
        this.param = param;
    }
}
