/*
 * Holds one interact entry as a plain mutable bean of strings, plus the share fields of that
 * entry. The nested CtLiteracyShareEntity is null until set, so share data is read through
 * getShareParams() after a null check. No field is validated or derived.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

/**
 * One entry of the interact block (practice, exercise ...): its type, name, the number of items
 * and its tip, and what it shares.
 */
public class CtLiteracyInteractChildEntity {

    private String itemType;
    private String itemName;
    /**
     * Text rather than an int. Nothing here parses it, so an empty or non-numeric value passes
     * through unchanged.
     */
    private String itemNum;
    private String itemNumTip;
    /**
     * Null until set. The reference is kept as given, not copied.
     */
    private CtLiteracyShareEntity shareParams;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemNum() {
        return itemNum;
    }

    public void setItemNum(String itemNum) {
        this.itemNum = itemNum;
    }

    public String getItemNumTip() {
        return itemNumTip;
    }

    public void setItemNumTip(String itemNumTip) {
        this.itemNumTip = itemNumTip;
    }

    public CtLiteracyShareEntity getShareParams() {
        return shareParams;
    }

    public void setShareParams(CtLiteracyShareEntity shareParams) {
        this.shareParams = shareParams;
    }
}
