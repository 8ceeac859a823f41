/*
 * Shared base for OfflineInter implementations, with subclasses supplying the segment set through
 * getSegmentSet. init must run before any other method, because it sets the manager, the owning
 * Offline and the callback list obtained from downloadcallback. The send helpers notify the
 * callback list first and the manager second. Success and error skip both notifications for a
 * deleted segment, but still always call pauseAndRunNext. deleteFile removes a directory tree and
 * reports how many bytes it held.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;

import java.io.File;

public abstract class OfflineFile implements OfflineInter {
    private String TAG = "OfflineFile";
    protected DownloadManager manager;
    protected Offline offline;
    protected ArrayListCallback callback;
    protected DownloadCallback downloadcallback;

    @Override
    public void init(DownloadManager downloadManager, Offline offline, DownloadCallback downloadcallback) {
        manager = downloadManager;
        this.offline = offline;
        this.downloadcallback = downloadcallback;
        // The callback list is fetched per segment set, so anything registered later through
        // addCallback goes to the list for this set.
        callback = downloadcallback.getArrayListCallback(getSegmentSet());
    }

    @Override
    public void addCallback(OfflineCallback callback, String pid) {
        this.callback.addCallBack(callback, pid);
        // A listener that registers while the task is running is told at once through a restart
        // event, and the manager gets onStart again.
        if (!getSegmentSet().isPause()) {
            sendStart();
        }
    }

    protected void sendStart() {
        callback.onRestart();
        manager.onStart(getSegmentSet());
    }

    protected abstract SegmentSet getSegmentSet();

    protected void sendPause() {
        callback.onPause(getSegmentSet().pauseType);
        manager.onPause(getSegmentSet());
    }

    protected void sendSuccess() {
        SegmentSet segmentSet = getSegmentSet();
        // A deleted segment is neither marked finished nor reported, but control still passes to
        // pauseAndRunNext.
        if (!segmentSet.isDelete()) {
            segmentSet.setFinish();
            callback.onDownloadSuccess(segmentSet);
            manager.onFinish(segmentSet);
        }
        manager.pauseAndRunNext(offline, new DownloadManager.TimeAndMethod(segmentSet.id, TAG + ".sendSuccess"));
    }

    protected void sendError(int errorCode, String wathc) {
        SegmentSet segmentSet = getSegmentSet();
        if (!segmentSet.isDelete()) {
            // The error is recorded on the segment before listeners and the manager hear of it, so
            // they see the updated state.
            segmentSet.setError(errorCode, wathc);
            callback.onError(errorCode, wathc);
            manager.onError(getSegmentSet(), errorCode);
        }
        manager.pauseAndRunNext(offline, new DownloadManager.TimeAndMethod(segmentSet.id, TAG + ".sendError"));
    }

    @Override
    public void unregistDownloadAdd(String pid) {
        callback.removeCallBackByPid(pid);
    }

    /**
     * Deletes the directory tree and returns the total length of the removed files.
     */
    long deleteFile(File deleteFile) {
        // Recurses into subdirectories and sums the lengths of plain files, reading each length
        // before deleting and whether or not the delete succeeds. For a folder holding a.txt (100
        // bytes) and sub/b.txt (50 bytes), it returns 150.
        long delLen = 0;
        File[] files = deleteFile.listFiles();
        // listFiles returns null for a plain file or an unreadable directory. In that case only
        // the final delete of the argument itself is attempted, and 0 is returned.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    delLen += deleteFile(files[i]);
                } else {
                    delLen += files[i].length();
                    files[i].delete();
                }
            }
        }
        // The directory is deleted only after its contents, because a non-empty directory would
        // not be removed.
        deleteFile.delete();
        return delLen;
    }
}
