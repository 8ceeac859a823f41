/*
 * On every download event, saves the flv segment set it was built with through
 * DownloadProvider.updateSegmentSetFlv. Event arguments are ignored, and the stored set is written
 * as it stands when the event arrives.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import android.os.RemoteException;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetFlv;

public class DaoFlvCallback extends OfflineCallback.Stub {
    private String TAG = "DaoCallback";
    private SegmentSet segmentSet;

    public DaoFlvCallback(SegmentSet segmentSet) {
        this.segmentSet = segmentSet;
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

    @Override
    public void onError(int errStatus, String failMsg) throws RemoteException {
        updateSegmentSet();
    }

    /**
     * The cast to SegmentSetFlv happens on every write, inside the try. Any failure, including a
     * set of the wrong type, is printed and swallowed so event delivery goes on.
     */
    private void updateSegmentSet() {
        try {
            DownloadProvider.updateSegmentSetFlv(BaseApplication.getContext(), (SegmentSetFlv) segmentSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
