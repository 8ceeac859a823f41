/*
 * Carries a failure message and, optionally, the OratorUploadParam it concerns; which fields are
 * set depends on the constructor used.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadfileevent;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorUploadParam;

public class OratorUploadFileFailure {

    private OratorUploadParam param;
    private String message;

    /**
     * Message-only form leaves param null, so getParam returns null.
     */
    public OratorUploadFileFailure(String message) {
        this.message = message;
    }

    public OratorUploadFileFailure(OratorUploadParam param, String message) {
        this.param = param;
        this.message = message;
    }

    public OratorUploadParam getParam() {
        return param;
    }

    public String getMessage() {
        return message;
    }
}
