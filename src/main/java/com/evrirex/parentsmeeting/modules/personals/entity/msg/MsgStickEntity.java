package com.evrirex.parentsmeeting.modules.personals.entity.msg;

/**
 * A sticker message: the sticker set (memeId), the sticker (faceId) and its animated image.
 */
public class MsgStickEntity {
    private int memeId;
    private int faceId;
    private String dynamicUrl;

    public int getMemeId() {
        return memeId;
    }

    public int getFaceId() {
        return faceId;
    }

    public String getDynamicUrl() {
        return dynamicUrl;
    }
}
