/*
 * Holds one result string from recording a play count. It is null until set.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

public class CtLiteracyPlayCountEntity {
    private String recordResult;

    public String getRecordResult() {
        return recordResult;
    }

    public void setRecordResult(String recordResult) {
        this.recordResult = recordResult;
    }
}
