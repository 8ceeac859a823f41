package com.evrirex.lib.share;

import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;

/**
 * Holds the record a business keeps of what was shared through which channel.
 */
public class ShareRecordManager {

    /**
     * Counts shares.
     */
    public interface ShareRecord {

        void addShareCount(XesShareEntity xesShareEntity, ShareEntity shareEntity);
    }

    private static final ShareRecordManager INSTANCE = new ShareRecordManager();

    private ShareRecord shareRecord;

    public static ShareRecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the record, or null when no business keeps one
     */
    public ShareRecord getShareRecord() {
        return shareRecord;
    }

    public void setShareRecord(ShareRecord shareRecord) {
        this.shareRecord = shareRecord;
    }
}
