/*
 * Holds one upload progress value, passed in at construction and read back through getPencent.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.entity.event.uploadevent;

public class OratorUploadProgressEvent {
    private int pencent;

    public OratorUploadProgressEvent(int pencent) {
        this.pencent = pencent;
    }

    public int getPencent() {
        return pencent;
    }
}
