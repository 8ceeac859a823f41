/*
 * Sends each OfflineCallback event on to a list of registered OfflineCallbacks, each tagged with a
 * name, so one binder callback can serve several listeners. Registration, removal and delivery all
 * synchronize on the calls Vector. Delivery goes through pidItemsForeach, which drops a listener
 * when it is null or its call throws RemoteException. Listeners are removed by callback object or
 * by name, and the same callback or name may be added more than once.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import android.os.RemoteException;

import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;

import java.util.Iterator;
import java.util.Objects;
import java.util.Vector;

public class ArrayListCallback extends OfflineCallback.Stub {
    /**
     * Vector synchronizes each single call, but iteration and removal span several calls, so they
     * also lock on calls.
     */
    private final Vector<PidItem> calls = new Vector<>();
    SegmentSet segmentSet;
    private String TAG = "ArrayListCallback.Remote";

    public ArrayListCallback(SegmentSet item) {
        this.segmentSet = item;
    }

    /**
     * A null callback is refused with false. Otherwise the item is appended, and Vector.add
     * returns true even for duplicates.
     */
    public boolean addCallBack(OfflineCallback call, String name) {
        if (call == null) {
            return false;
        } else {
            synchronized (calls) {
                return calls.add(new PidItem(name, call));
            }
        }
    }

    /**
     * Removes only the first entry whose wrapped callback equals call and returns true; returns
     * false when nothing matches.
     */
    public boolean removeCallBack(OfflineCallback call) {
        calls.contains(call);
        synchronized (calls) {
            // the list holds PidItem wrappers, so match on the wrapped callback
            for (Iterator<PidItem> iterator = calls.iterator(); iterator.hasNext(); ) {
                if (Objects.equals(iterator.next().call, call)) {
                    iterator.remove();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Removes every entry with this name. Each stored name must be non-null, because equals is
     * called on it.
     */
    public void removeCallBackByPid(String name) {
        synchronized (calls) {
            for (Iterator<PidItem> iterator = calls.iterator(); iterator.hasNext(); ) {
                PidItem next = iterator.next();
                if (!next.name.equals(name)) {
                    continue;
                }
                iterator.remove();
            }
        }
    }

    public void clear() {
        synchronized (calls) {
            calls.clear();
        }
    }

    /**
     * Like every event method below, passes the event to each registered listener; any listener
     * whose call throws is removed.
     */
    @Override
    public void onSavekeyEnd() {
        pidItemsForeach(new PidItemForeachAction() {
            @Override
            public boolean onAction(String name, OfflineCallback call) {
                try {
                    call.onSavekeyEnd();
                    return true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }, "onDownloadStart");
    }

    @Override
    public void onDownloadStart(SegmentSet item) {
        pidItemsForeach(new PidItemForeachAction() {
            @Override
            public boolean onAction(String name, OfflineCallback call) {
                try {
                    call.onDownloadStart(item);
                    return true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }, "onDownloadStart");
    }

    @Override
    public void onDownloadProgress(final int progress, final long speed, final long seconds, final long mTotalSize, final String size) {
        pidItemsForeach(new PidItemForeachAction() {
            @Override
            public boolean onAction(String name, OfflineCallback call) {
                try {
                    call.onDownloadProgress(progress, speed, seconds, mTotalSize, size);
                    return true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }, "onDownloadProgress");
    }

    @Override
    public void onDownloadSuccess(SegmentSet item) {
        pidItemsForeach(new PidItemForeachAction() {
            @Override
            public boolean onAction(String name, OfflineCallback call) {
                try {
                    call.onDownloadSuccess(item);
                    return true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }, "onDownloadSuccess");
    }

    @Override
    public void onPause(final int pausetype) {
        pidItemsForeach(new PidItemForeachAction() {
            @Override
            public boolean onAction(String name, OfflineCallback call) {
                try {
                    call.onPause(pausetype);
                    return true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }, "onPause");
    }

    @Override
    public void onRestart() {
        pidItemsForeach(new PidItemForeachAction() {
            @Override
            public boolean onAction(String name, OfflineCallback call) {
                try {
                    call.onRestart();
                    return true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }, "onRestart");
    }

    @Override
    public void onError(final int sttus, final String msg) {
        pidItemsForeach(new PidItemForeachAction() {
            @Override
            public boolean onAction(String name, OfflineCallback call) {
                try {
                    call.onError(sttus, msg);
                    return true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }, "onError");
    }

    /**
     * Runs action on each listener while holding the calls lock, so add and remove wait until
     * delivery ends. A null callback or a false result removes the entry, and i-- stops the loop
     * from skipping the next one. With [a, b, c] and b failing at i = 1, b is removed, i drops to
     * 0 and then rises to 1, which is now c.
     */
    protected void pidItemsForeach(PidItemForeachAction action, String methodname) {
        synchronized (calls) {
            String log = "pidItemsForeach:methodname=" + methodname + "," + "calls=" + calls.size();
            for (int i = 0; i < calls.size(); i++) {
                PidItem pid = calls.get(i);
                OfflineCallback call = pid.call;
                log += ",item=" + pid.name;
                if (call != null && action.onAction(pid.name, call)) {
                    log += ",ok";
                    if ("main".equals(pid.name)) {
                    }
                } else {
                    log += ",error";
                    calls.remove(i);
                    i--;
                }
            }
            int size = calls.size();
        }
    }

    /**
     * Returns true when delivery succeeded; false makes pidItemsForeach unregister the listener.
     */
    protected interface PidItemForeachAction {
        boolean onAction(String name, OfflineCallback call);
    }

    /**
     * Pairs a listener with its name. Equality and hash use only the name, so two items with
     * different callbacks but the same name are equal.
     */
    protected static class PidItem {
        OfflineCallback call;
        String name;

        public PidItem(String name, OfflineCallback call) {
            this.name = name;
            this.call = call;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PidItem item = (PidItem) o;
            return Objects.equals(name, item.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name);
        }
    }

}
