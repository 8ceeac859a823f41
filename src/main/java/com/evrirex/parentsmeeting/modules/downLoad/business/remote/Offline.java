/*
 * Wraps one SegmentSet as a download task and forwards lifecycle commands to an OfflineInter
 * delegate. The delegate is attached after construction through setOfflineInter. Until then, each
 * forwarding method does nothing and downFile returns null. State queries such as id, state, pause
 * type and the isPause/isSuccess/isError/isDelete checks read straight from the wrapped segment
 * set. Equality and hashing also use only the segment set, so two wrappers around equal sets count
 * as the same task.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetFlv;

import java.util.Objects;

public class Offline {
    private static String TAG = "OfflineLog";

    /**
     * Maps a DOWN_* status code to a short label for logging. Any other code falls back to the tag
     * plus the number, so 9 yields "OfflineLog,9".
     */
    static String codeToString(int code) {
        switch (code) {
            case DOWN_NET:
                return "NET";
            case DOWN_START:
                return "START";
            case DOWN_FAIL:
                return "FAIL";
            case DOWN_SUC:
                return "SUC";
            case DOWN_END:
                return "END";
            case DOWN_POOL_END:
                return "POOL_END";
            case DOWN_REPEAT:
                return "REPEAT";
        }
        return TAG + "," + code;
    }

    static final int DOWN_NET = 3;

    static final int DOWN_START = 2;
    static final int DOWN_SUC = 4;
    static final int DOWN_END = 7;
    static final int DOWN_FAIL = 5;
    static final int DOWN_POOL_END = 8;
    static final int DOWN_REPEAT = 6;

    private final SegmentSet segmentSet;
    /**
     * Stays null until setOfflineInter is called. Every forwarding method checks it first.
     */
    private OfflineInter offlineInter;

    public Offline(DownloadManager downloadManager, SegmentSet segmentSet) {
        this.segmentSet = segmentSet;
    }

    public void setOfflineInter(OfflineInter offlineInter) {
        this.offlineInter = offlineInter;
    }

    public void addCallback(OfflineCallback callback, String pid) {
        if (offlineInter != null) {
            offlineInter.addCallback(callback, pid);
        }
    }

    void prepare(long currentTime) {
        if (offlineInter != null) {
            offlineInter.prepare(currentTime);
        }
    }

    /**
     * Returns the delegate's download job, or null when no delegate is attached, so callers must
     * handle a null Runnable.
     */
    Runnable downFile() {
        if (offlineInter != null) {
            return offlineInter.downFile();
        } else {
            return null;
        }
    }

    public SegmentSet getSegmentSet() {
        return segmentSet;
    }

    /**
     * Like the other getters, this dereferences the final segmentSet, so a wrapper built with a
     * null set throws NullPointerException here.
     */
    public int getId() {
        return segmentSet.id;
    }

    public int getState() {
        return segmentSet.state;
    }

    public int getDownstate() {
        return segmentSet.downstate;
    }

    public boolean isPause() {
        return segmentSet.isPause();
    }

    public boolean isSuccess() {
        return segmentSet.isSuccess();
    }

    public boolean isError() {
        return segmentSet.isError();
    }

    public boolean isDelete() {
        return segmentSet.isDelete();
    }

    /**
     * Pause, start and error are all synchronized on this wrapper, so they cannot interleave with
     * each other for the same task.
     */
    public synchronized void setOfflinePause(int pauseType, DownloadManager.TimeAndMethod timeAndMethod) {
        if (offlineInter != null) {
            offlineInter.setOfflinePause(pauseType, timeAndMethod);
        }
    }

    public synchronized void setOfflineStart() {
        if (offlineInter != null) {
            offlineInter.setOfflineStart();
        }
    }

    public synchronized void setOfflineError(int errorCode, String wathc) {
        if (offlineInter != null) {
            offlineInter.setOfflineError(errorCode, wathc);
        }
    }

    public void deleteItem() {
        if (offlineInter != null) {
            offlineInter.onDeleteItem();
        }
    }

    public void unregistDownloadAdd(String pid) {
        if (offlineInter != null) {
            offlineInter.unregistDownloadAdd(pid);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests on the segment set alone, and hashCode hashes the same field, so the two
        // stay consistent for use in hash collections.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Offline offline = (Offline) o;
        return segmentSet.equals(offline.segmentSet);
    }

    @Override
    public int hashCode() {
        return Objects.hash(segmentSet);
    }

    public int getPauseType() {
        return segmentSet.pauseType;
    }

    public void updateSegment(SegmentSet segmentSet) {
        // Only videoWebPath is copied, and only when both the current and the incoming set are
        // SegmentSetFlv. In every other case nothing changes, and the incoming object is never
        // kept.
        if (segmentSet instanceof SegmentSetFlv && this.segmentSet instanceof SegmentSetFlv) {
            ((SegmentSetFlv) this.segmentSet).videoWebPath = ((SegmentSetFlv) segmentSet).videoWebPath;
        }
    }
}
