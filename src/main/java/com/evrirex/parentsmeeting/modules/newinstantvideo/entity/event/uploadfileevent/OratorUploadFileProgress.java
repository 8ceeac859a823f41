/*
 * Carries one int progress value fixed at construction; no range check is applied.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadfileevent;

public class OratorUploadFileProgress {

    private int progress;

    public OratorUploadFileProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
