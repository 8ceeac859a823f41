package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

/**
 * A free section of a chapter (one that may be watched without buying the course).
 */
public class CtLiteracyFreeSectionEntity {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
