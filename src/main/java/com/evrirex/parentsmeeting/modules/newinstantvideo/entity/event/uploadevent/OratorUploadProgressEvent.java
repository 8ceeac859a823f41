/*
 * Carries one int progress value fixed at construction; no range check is applied to it.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity.event.uploadevent;

public class OratorUploadProgressEvent {

    private int pencent;

    public OratorUploadProgressEvent(int pencent) {
        this.pencent = pencent;
    }

    public int getPencent() {
        return pencent;
    }
}
