package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import java.io.Serializable;

/**
 * Answer of the server to a submitted topic: status "15" right, "10" half right, "5" wrong.
 */
public class TopicSubmitResult implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
