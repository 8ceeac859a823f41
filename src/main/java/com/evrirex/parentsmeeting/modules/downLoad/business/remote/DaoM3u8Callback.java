/*
 * On every download event, saves the m3u8 segment set it was built with through
 * DownloadProvider.updateSegmentSet, ignoring the event arguments. On an error it also calls
 * DownloadProvider.deleteSegment for that set.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import android.os.RemoteException;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetM3u8;

public class DaoM3u8Callback extends OfflineCallback.Stub {
    private String TAG = "DaoM3u8Callback";
    private SegmentSetM3u8 segmentSet;

    /**
     * The cast happens here, so a set that is not a SegmentSetM3u8 fails with ClassCastException
     * when the callback is constructed.
     */
    public DaoM3u8Callback(SegmentSet segmentSet) {
        this.segmentSet = (SegmentSetM3u8) segmentSet;
    }

    @Override
    public void onSavekeyEnd() throws RemoteException {
        updateSegmentSet();
    }

    @Override
    public void onDownloadStart(SegmentSet segmentSet) {
        updateSegmentSet();
    }

    @Override
    public void onDownloadProgress(int progress, long speed, long seconds, long mTotalSize, String size) {
        updateSegmentSet();
    }

    @Override
    public void onDownloadSuccess(SegmentSet segmentSet) {
        updateSegmentSet();
    }

    @Override
    public void onPause(int pausetype) {
        updateSegmentSet();
    }

    @Override
    public void onRestart() {
        updateSegmentSet();
    }

    /**
     * Update and delete have separate try blocks, so deleteSegment still runs when the update
     * throws.
     */
    @Override
    public void onError(int errStatus, String failMsg) throws RemoteException {
        updateSegmentSet();
        try {
            DownloadProvider.deleteSegment(BaseApplication.getContext(), segmentSet);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Failures are printed and swallowed, so storage errors never reach whoever sent the event.
     */
    private void updateSegmentSet() {
        try {
            DownloadProvider.updateSegmentSet(BaseApplication.getContext(), segmentSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
