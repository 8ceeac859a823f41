package com.evrirex.parentsmeeting.modules.downLoad.business.local;

import android.content.ComponentName;
import android.os.IBinder;

import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;

import java.util.List;

/**
 * A listener that DownLoadInstance tells about the download items of one kind (acceptType) and
 * about the state of its connection to the download service.
 */
public interface SegmentSetAction<T extends SegmentSet> {

    /**
     * Whether this action handles the item; only accepted items reach the other methods.
     */
    boolean acceptType(SegmentSet segmentSet);

    void onStart(T segmentSet);

    void onFinish(T segmentSet);

    void onAddAll(List<T> segmentSets);

    void onAdd(T segmentSet);

    void onPause(T segmentSet);

    void onError(T segmentSet, int error);

    /**
     * @return true when the action has handled the deletion itself
     */
    boolean onDelete(T segmentSet);

    /**
     * The total size in bytes of all items this process knows, sent while downloads run.
     */
    void onSizeChange(long totalsize);

    /**
     * The service asks for an item to be made ready; the action answers through call.
     */
    void prepare(T segmentSet, PrepareCall call);

    void onServiceConnected(ComponentName name, IBinder service);

    void onServiceDisconnected(ComponentName name);

    /**
     * A call to the service failed; runnable (may be null) is run again once the service is bound.
     */
    void onRemoteException(DownLoadInstance.ErrorRunnable runnable);
}
