/*
 * Serializable pair of integers holding an upload's state code and its progress value. The
 * no-argument constructor leaves both at 0, and the two-argument constructor sets them in that
 * order.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import java.io.Serializable;

public class HeadUploadState implements Serializable {
    private int uploadState;
    private int upProgress;

    public HeadUploadState() {
    }

    public HeadUploadState(int uploadState, int upProgress) {
        this.uploadState = uploadState;
        this.upProgress = upProgress;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public int getUpProgress() {
        return upProgress;
    }

    public void setUpProgress(int upProgress) {
        this.upProgress = upProgress;
    }
}
