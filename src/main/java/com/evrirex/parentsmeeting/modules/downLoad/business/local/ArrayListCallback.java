/*
 * Fans out offline download events to a list of registered listeners. Each OfflineCallback method
 * received here loops over the list in registration order and calls the same method on each
 * listener's stub. The constructor registers a CallbackWithSegmentSet for the given set, so the
 * list starts with one entry that keeps that set's fields current. setItem replaces the tracked
 * set on the holder and on every listener. Every method synchronizes on this instance, so
 * registering or removing a listener cannot interleave with a dispatch loop.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.local;

import android.os.RemoteException;

import com.evrirex.parentsmeeting.modules.downLoad.business.remote.OfflineCallback;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;
import com.evrirex.parentsmeeting.modules.downLoad.widget.courseviewpager.DownLoadView;

import java.util.Vector;

public class ArrayListCallback extends OfflineCallback.Stub{
    /**
     * Vector keeps insertion order for dispatch; contains and remove compare with equals, so
     * duplicate detection depends on each listener's equals.
     */
    private final Vector <IGetCallback> stubs = new Vector <IGetCallback>();
    private String TAG = "ArrayListCallback.Local";

    SegmentSet segmentSet;

    public ArrayListCallback(SegmentSet segmentSet) {
        this.segmentSet = segmentSet;
        CallbackWithSegmentSet callbackWithSegmentSet = new CallbackWithSegmentSet(segmentSet);
        addCallBack(callbackWithSegmentSet);
    }

    /**
     * Description: 更新数据
     */
    public synchronized void setItem(SegmentSet segmentSet){
        this.segmentSet = segmentSet;
        String setItem = "setItem";
        for(IGetCallback igetCallback : stubs){
            OfflineCallback.Stub stub = igetCallback.getStub();
            if(stub instanceof CallbackWithSegmentSet){
                setItem += ",callbackWithItem.setItem";
            }else if(stub instanceof DownLoadView.CallbackWithView){
                setItem += ",CallbackWithView.setItem";
            }
            // Every listener is given the same object reference; CallbackWithSegmentSet stores it
            // directly, so its later progress writes change this set in place.
            igetCallback.setItem(segmentSet);
        }
    }

    /**
     * Returns false without adding when an equal listener is already present, so registering one
     * listener twice still delivers each event to it once.
     */
    public synchronized boolean addCallBack(IGetCallback callback) {
        if (stubs.contains(callback)) {
            return false;
        }

        boolean isCallbackOfView =
                callback instanceof DownLoadView.CallbackWithView;

        return stubs.add(callback);
    }

    /**
     * Returns false when the listener is absent; otherwise it returns Vector.remove's result,
     * which drops only the first equal entry.
     */
    public synchronized boolean removeCallBack(IGetCallback callback) {
        if(!stubs.contains(callback)){
            return false;
        }

        boolean isCallbackOfView = callback instanceof DownLoadView.CallbackWithView;

        return stubs.remove(callback);
    }

    /**
     * Also removes the listener added by the constructor, so events reach no one until addCallBack
     * is called again.
     */
    public synchronized void clear() {
        stubs.clear();
    }

    @Override
    public synchronized void onSavekeyEnd() throws RemoteException {
        for (IGetCallback igetCallback : stubs) {
            boolean isCallbackOfView = igetCallback instanceof DownLoadView.CallbackWithView;
            igetCallback.getStub().onSavekeyEnd();
        }

    }

    @Override
    public synchronized void onDownloadStart(SegmentSet segmentSet) throws RemoteException {
        // The same incoming set is passed to every listener; CallbackWithSegmentSet copies from it
        // rather than keeping it.
        for(IGetCallback stub:stubs){
            stub.getStub().onDownloadStart(segmentSet);
        }
    }

    @Override
    public synchronized void onDownloadProgress(int index, long current, long totalsize, long totaltime, String bps) throws RemoteException {
        // If one stub throws RemoteException, the exception leaves the loop, so listeners later in
        // the list miss this event.
        for (IGetCallback igetCallback : stubs) {
            boolean isCallbackOfView = igetCallback instanceof DownLoadView.CallbackWithView;
            igetCallback.getStub().onDownloadProgress(index,current,totalsize,totaltime,bps);
        }
    }

    @Override
    public synchronized void onDownloadSuccess(SegmentSet segmentSet) throws RemoteException {
        for (IGetCallback igetCallback : stubs) {
            boolean isCallbackOfView = igetCallback instanceof DownLoadView.CallbackWithView;
            igetCallback.getStub().onDownloadSuccess(segmentSet);
        }
    }

    @Override
    public synchronized void onPause(int position) throws RemoteException {
        for (IGetCallback igetCallback : stubs) {
            boolean isCallbackOfView = igetCallback instanceof DownLoadView.CallbackWithView;
            igetCallback.getStub().onPause(position);
        }
    }

    @Override
    public synchronized void onRestart() throws RemoteException {
        for (IGetCallback igetCallback : stubs) {
            boolean isCallbackOfView = igetCallback instanceof DownLoadView.CallbackWithView;
            igetCallback.getStub().onRestart();
        }
    }

    @Override
    public synchronized void onError(int errorcode, String message) throws RemoteException {
        for (IGetCallback igetCallback : stubs) {
            boolean isCallbackOfView = igetCallback instanceof DownLoadView.CallbackWithView;
            igetCallback.getStub().onError(errorcode, message);
        }
    }
}
