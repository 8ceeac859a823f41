package com.evrirex.parentsmeeting.modules.downLoad.business;

import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetM3u8;

/**
 * The activation state of one m3u8 download, kept by CourseInstance under the item's unique id:
 * the latest copy of the item the download process asked to prepare.
 */
public class ActivateM3U8 {
    private SegmentSetM3u8 item;

    public ActivateM3U8(SegmentSetM3u8 item) {
        this.item = item;
    }

    /**
     * The download process sends a fresh copy with each prepare request; it replaces the kept one.
     */
    public void setItem(SegmentSetM3u8 item) {
        this.item = item;
    }
}
