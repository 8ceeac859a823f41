/*
 * Mirrors offline download events into the single SegmentSet it holds. Start and success copy the
 * incoming set into the held one, progress writes counters, and pause, restart and error call the
 * set's own state methods. getStub returns this object, so ArrayListCallback dispatches to it
 * directly. getUnique reads uniqueIdentify from the held set, so a non-null set must have been
 * supplied first.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.local;

import android.os.RemoteException;

import com.evrirex.parentsmeeting.modules.downLoad.business.remote.OfflineCallback;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetFlv;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetM3u8;

public final class CallbackWithSegmentSet extends OfflineCallback.Stub implements IGetCallback {
    String TAG = "CallbackWithItem";

    private SegmentSet segmentSet;

    public CallbackWithSegmentSet(SegmentSet segmentSet){
        this.segmentSet = segmentSet;
    }

    @Override
    public String getUnique() {
        return segmentSet.uniqueIdentify;
    }

    @Override
    public void setItem(SegmentSet segmentSet) {
        this.segmentSet = segmentSet;
    }

    @Override
    public void onSavekeyEnd() throws RemoteException {
        SegmentSet segmentSet = this.segmentSet;
        if (segmentSet instanceof SegmentSetM3u8) {
            SegmentSetM3u8 segmentSetM3u8 = (SegmentSetM3u8) segmentSet;
        }
    }

    @Override
    public void onDownloadStart(SegmentSet segmentSet) throws RemoteException {
        // Keeps the same held object and calls copy on it with the incoming set, instead of
        // storing the incoming reference.
        this.segmentSet.copy(segmentSet);
    }

    @Override
    public void onDownloadProgress(int index, long current, long totalsize, long totaltime, String bps) throws RemoteException {
        SegmentSet segmentSet = this.segmentSet;
        // For m3u8 sets, current is cast to int and passed to setSuccess, and the flag at position
        // index is set to true. For example, current=12 and index=11 record 12 and mark position
        // 11. A current above Integer.MAX_VALUE would wrap when cast.
        if(segmentSet instanceof SegmentSetM3u8){
            SegmentSetM3u8 segmentSetM3u8 = (SegmentSetM3u8) segmentSet;
            segmentSetM3u8.setSuccess((int)current, TAG + ".onDownloadProgress");
            segmentSetM3u8.setCharAt(index,true, TAG + ".onDownloadProgress");

        }else if(segmentSet instanceof SegmentSetFlv) {
            SegmentSetFlv segmentSetFlv = (SegmentSetFlv) segmentSet;
            segmentSetFlv.current = current;
            segmentSetFlv.totalsize = totalsize;
        }

        // These three fields are written for every set type, after the type-specific updates
        // above.
        this.segmentSet.bps = bps;
        this.segmentSet.totalsize = totalsize;
        this.segmentSet.totaltime = totaltime;
    }

    @Override
    public void onDownloadSuccess(SegmentSet segmentSet) throws RemoteException {
        this.segmentSet.copy(segmentSet);
    }

    @Override
    public void onPause(int position) throws RemoteException {
        this.segmentSet.setPause(position);
    }

    @Override
    public void onRestart() throws RemoteException {
        this.segmentSet.setStart();
    }

    @Override
    public void onError(int errorcode, String message) throws RemoteException {
        this.segmentSet.setError(errorcode, message);
    }

    @Override
    public OfflineCallback.Stub getStub() {
        return this;
    }
}
