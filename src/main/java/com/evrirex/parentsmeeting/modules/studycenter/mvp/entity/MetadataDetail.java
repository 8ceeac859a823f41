package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

/**
 * One highlight of a lesson: a preview image and the playback offset in seconds, as text.
 */
public class MetadataDetail {
    private String image;
    private String offset;

    public String getImage() {
        return image;
    }

    public String getOffset() {
        return offset;
    }
}
