package com.evrirex.parentsmeeting.modules.personals.entity.msg;

/**
 * A sticker message: the sticker set (memeId), the sticker (faceId) and its animated image.
 */
public class MsgStickEntity {
    private String memeId;
    private String faceId;
    private String dynamicUrl;

    public String getMemeId() {
        return memeId;
    }

    public String getFaceId() {
        return faceId;
    }

    public String getDynamicUrl() {
        return dynamicUrl;
    }
}
