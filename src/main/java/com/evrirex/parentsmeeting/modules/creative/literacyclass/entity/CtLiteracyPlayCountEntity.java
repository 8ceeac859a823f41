/*
 * Holds a single record result string from a play-count response, with plain accessors.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

public class CtLiteracyPlayCountEntity {
    private String recordResult;

    public String getRecordResult() {
        return recordResult;
    }

    public void setRecordResult(String recordResult) {
        this.recordResult = recordResult;
    }
}
