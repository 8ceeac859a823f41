/*
 * Handles FLV downloads within the binder's handler list. accept takes only SegmentSetFlv. A newly
 * inserted set is written through DownloadProvider, and a deleted set has its record removed the
 * same way. prepare reports back at once with the current time. The handler also supplies
 * FLV-specific callback and offline objects, and several lifecycle hooks do nothing here.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import android.content.Intent;
import android.os.RemoteException;

import com.evrirex.parentsmeeting.modules.downLoad.business.local.PrepareCall;
import com.evrirex.parentsmeeting.modules.downLoad.entity.Segment;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetFlv;

public class DownLoadFlv extends DownLoadXes {
    private String TAG = "DownLoadFlv";

    public DownLoadFlv(DownLoadService service, Intent intent, DownLoadBinderImpl listener) {
        super(service, intent, listener);
    }

    @Override
    public void onDownSegment(SegmentSet segmentSet, Segment segment) {
    }

    @Override
    public boolean accept(SegmentSet segmentSet) {
        // Because this is the only check, every SegmentSetFlv and nothing else is routed here.
        if (segmentSet instanceof SegmentSetFlv) {
            return true;
        }
        return false;
    }

    @Override
    public void onFinish(SegmentSet segmentSet) {

    }

    @Override
    public void onAdd(final SegmentSet segmentSet, boolean insert) {
        // Persists only when insert is true; the binder's downLoad path passes true.
        if (insert) {
            try {
                DownloadProvider.instertSegmentSetFlv(mService, (SegmentSetFlv) segmentSet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void prepare(final SegmentSet segmentSet, final PrepareCall callBack) {
        try {
            // No preparation step runs; the callback gets the set and the current time in
            // milliseconds straight away.
            callBack.callback(segmentSet, System.currentTimeMillis());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogIn(Intent intent) {
        // When the binder's login event passes an Intent with no extras, both fields become null.
        mUserName = intent.getStringExtra("userName");
        mEnStuId = intent.getStringExtra("enStuId");
    }

    @Override
    public void onLogOut(Intent intent) {

    }

    @Override
    public void onUnbind(Intent intent) {
    }

    @Override
    public void onSaveSegment(Segment segment) {

    }

    @Override
    public void onDelete(SegmentSet segmentSet) {
        try {
            DownloadProvider.deleteSegmentSet(mService, segmentSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public OfflineCallback getOfflineCallback(SegmentSet segmentSet) {
        return new DaoFlvCallback(segmentSet);
    }

    @Override
    public OfflineInter getOfflineInter(SegmentSet segmentSet) {
        // The cast relies on the binder calling this only for sets that accept has approved; any
        // other set would throw ClassCastException.
        return new OfflineFlv((SegmentSetFlv) segmentSet);
    }
}
