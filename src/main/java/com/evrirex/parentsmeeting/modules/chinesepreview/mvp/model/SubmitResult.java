package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import java.io.Serializable;

/**
 * Answer of the server to a submitted junior practice or study module.
 */
public class SubmitResult implements Serializable {
    /**
     * Result status of the submission.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
