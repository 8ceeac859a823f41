/*
 * Carries a failure message and, optionally, the OratorUploadParam it concerns; the constructor
 * used decides which fields are set, and only getters follow.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadevent;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorUploadParam;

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
     * Message-only form leaves param null, so callers of getParam must handle null.
     */
    public OratorUploadFailureEvent(String message) {
        this.message = message;
    }

    public OratorUploadFailureEvent(OratorUploadParam param, String message) {
        this.message = message;
        this.param = param;
    }
}
