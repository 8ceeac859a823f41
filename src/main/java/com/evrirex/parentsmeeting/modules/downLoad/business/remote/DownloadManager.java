/*
 * Schedules offline downloads of segment sets so that only one runs at a time, and streams single
 * files to disk with HTTP range resume. Each SegmentSet is wrapped in an Offline, registered in
 * offcalls by its uniqueIdentify, and moved between runlist, waitQueue, pauselist and errorQueue
 * as it starts, pauses, fails or finishes. Public entry points mostly post messages to a
 * HandlerThread, whose handler runs the matching methods ending in H; synclock guards the shared
 * collections, and ListReentrantLock serializes the batch operations. A DOWNQUEUE thread wakes
 * every 15 seconds and restarts the queue when nothing is running. Preparing a segment goes
 * through the PrepareCall stub with a 30-second timeout, init must run before anything that
 * touches handler or callback, and onDestroy stops both loops.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.http.CommonRequestCallBack;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.downLoad.business.local.PrepareCall;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetM3u8;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xutils.xutils.common.Callback;
import org.xutils.xutils.common.util.IOUtil;
import org.xutils.xutils.common.util.ProcessLock;
import org.xutils.xutils.ex.FileLockedException;
import org.xutils.xutils.ex.HttpException;
import org.xutils.xutils.http.RequestParams;

public class DownloadManager {
    private static String TAG = LogerTag.DEBUG_LOCALCOURSE_DOWNLOAD;
    private Context context;
    private DownloadCallback callback;
    // 此对象锁用于控制队列不同步处理
    ListReentrantLock lock = new ListReentrantLock();
    //线程标志变量
    boolean isRun = false;
    /**
     * Monitor passed in by the constructor, so code outside this class can share it; it guards
     * offcalls, the four queues and callFail.
     */
    final Object synclock;
    /**
     * Thread whose looper backs handler; it is created in init and quit in onDestroy.
     */
    HandlerThread thread;

    /**
     * Maps uniqueIdentify to the timeout runnable posted by prepare. The first of callback, fail,
     * error or the timeout itself to remove the entry handles the result, and any later reply
     * finds null and returns early.
     */
    HashMap<String, Runnable> callFail = new HashMap<>();

    DownloadManager(Object synclock) {
        this.synclock = synclock;
    }

    /**
     * 正在下载项，需要把所有离线请求添加到链表里面，
     */
    private List<Offline> runlist = new ArrayList<Offline>();
    /**
     * 下载已经暂停的项目
     */
    private List<Offline> pauselist = new ArrayList<>();
    /**
     * Offlines waiting their turn; runNextH takes them in FIFO order with poll, while restartH can
     * put one at the head with offerFirst.
     */
    private LinkedList<Offline> waitQueue = new LinkedList<Offline>();
    /**
     * Offlines paused with type 3 while in an error state; restartAll restarts every entry here
     * whatever its pause type.
     */
    private LinkedList<Offline> errorQueue = new LinkedList<Offline>();
    /**
     * Registry of managed Offlines keyed by uniqueIdentify. getOffline looks here, and entries
     * leave only through deleteOffline or onDestroy.
     */
    private HashMap<String, Offline> offcalls = new HashMap<>();

    /**
     * Stub handed to callback.prepare; its three methods report how preparing a segment set ended.
     */
    PrepareCall call = new PrepareCall.Stub() {

        @Override
        public void callback(final SegmentSet segmentSet, long fileLength) throws RemoteException {
            Runnable run;
            final Offline offline;
            synchronized (synclock) {
                // Removing the entry under synclock makes this reply its only consumer, so a reply
                // that races the timeout is handled once.
                run = callFail.remove(segmentSet.uniqueIdentify);
                handler.removeCallbacks(run);
                offline = getOffline(segmentSet);
            }
            // Null means the timeout already fired or another reply came first, so this late
            // result is dropped.
            if (run == null) {
                return;
            }
            if (offline == null) {
                runNext("callback");
            } else {
                offline.prepare(fileLength);
            }
        }

        @Override
        public void fail(final SegmentSet segmentSet) throws RemoteException {
            Runnable run;
            synchronized (synclock) {
                run = callFail.remove(segmentSet.uniqueIdentify);
            }
            if (run == null) {
                return;
            }
            handler.removeCallbacks(run);
            if (waitQueue.isEmpty()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Offline offline = getOffline(segmentSet);
                        if (offline != null) {
                            dispose(offline);
                        }
                    }
                }, 10000);
            } else {
                pausesync(segmentSet, 3, true, new TimeAndMethod(segmentSet.id, "PrepareCall.fail"));
            }
        }

        @Override
        public void error(SegmentSet segmentSet, int errorCode) throws RemoteException {
            Runnable run;
            synchronized (synclock) {
                run = callFail.remove(segmentSet.uniqueIdentify);
            }
            if (run == null) {
                return;
            }
            handler.removeCallbacks(run);
            if (waitQueue.isEmpty()) {
                Offline offline = getOffline(segmentSet);
                if (offline != null) {
                    offline.setOfflineError(errorCode, SegmentSet.getErrorInfo(errorCode));
                }
            } else {
                Offline offline = getOffline(segmentSet);
                if (offline != null) {
                    offline.setOfflineError(errorCode, SegmentSet.getErrorInfo(errorCode));
                } else {
                    runNext("callback");
                }
            }
        }
    };

    /**
     * Trace accumulator for queue operations. Each add appends the method name and the
     * milliseconds since the previous step, then resets the clock. Example: new TimeAndMethod(5,
     * "pauseSome") gives "id=5,method=pauseSome,time=0", and add("pausesync") 12 ms later appends
     * ",method=pausesync,time=12".
     */
    static class TimeAndMethod {
        String TAG = "TimeAndMethod";
        long time;
        String timeAndMethod = "";

        public TimeAndMethod(int id, String method) {
            this.method = method;
            time = System.currentTimeMillis();
            timeAndMethod = "id=" + id;
            add(method);
        }

        /**
         * Initial method name; restartH appends its queue-move log to it.
         */
        String method = "";

        public void add(String method) {
            timeAndMethod += ",method=" + method + ",time=" + (System.currentTimeMillis() - time);
            time = System.currentTimeMillis();
        }

        public void onEnd() {
        }
    }

    /**
     * Holds the manager weakly so queued messages don't keep it alive; a message that arrives
     * after the manager has been collected is ignored.
     */
    static class DownloadHandler extends Handler {
        WeakReference<DownloadManager> reference;

        public DownloadHandler(Looper looper, DownloadManager manager) {
            super(looper);
            reference = new WeakReference<DownloadManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadManager manager = reference.get();
            if (manager != null) {
                manager.handleMessage(msg);
            }
        }
    }

    /**
     * Runs on the handler thread. Pause and restart carry Object[] payloads whose element order
     * must match what pausesync and restart pack. HAND_ADD does nothing.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case HAND_ADD:
                break;
            case HAND_DELETE:
                deleteItemH((SegmentSet) msg.obj, msg.arg2 == 1);
                break;
            case HAND_NEXT:
                runNextH((String) msg.obj);
                break;
            case HAND_REDOWN:
                reDownloadH((Offline) msg.obj);
                break;
            case HAND_DISPOSE:
                disposeH((Offline) msg.obj);
                break;
            default:
                break;
        }
        if (msg.what == HAND_PAUSE_USER) {
            Object[] objects = (Object[]) msg.obj;
            pauseH((SegmentSet) objects[0], (Integer) objects[1], (Boolean) objects[2], (TimeAndMethod) objects[3]);
        } else if (msg.what == HAND_RESTART) {
            Object[] objects = (Object[]) msg.obj;
            restartH((SegmentSet) objects[0], (Boolean) objects[1], (TimeAndMethod) objects[2]);
        }
    }

    /**
     * Message codes; codeToString mirrors them for logging, so a new code needs a case in both
     * switches.
     */
    private static final int HAND_ADD = 0;
    private static final int HAND_PAUSE_USER = 1;
    private static final int HAND_RESTART = 2;
    private static final int HAND_DELETE = 3;
    private static final int HAND_NEXT = 4;
    private static final int HAND_REDOWN = 5;
    private static final int HAND_DISPOSE = 6;
    private DownloadHandler handler;

    /**
     * Unknown codes fall back to TAG instead of a code name.
     */
    static String codeToString(int handlerCode) {
        switch (handlerCode) {
            case HAND_ADD:
                return "ADD";
            case HAND_PAUSE_USER:
                return "PAUSE_USER";
            case HAND_RESTART:
                return "RESTART";
            case HAND_DELETE:
                return "DELETE";
            case HAND_NEXT:
                return "NEXT";
            case HAND_REDOWN:
                return "REDOWN";
            case HAND_DISPOSE:
                return "DISPOSE";
            default:
                break;
        }
        return TAG;
    }

    /**
     * isRun is set before queueThread starts, otherwise its loop would exit at once. A Thread can
     * be started only once, so init must run once per instance. handler stays null until the last
     * line.
     */
    public void init(Context context, DownloadCallback callback) {
        this.context = context;
        this.callback = callback;
        thread = new HandlerThread(TAG + ".HandlerThread");
        thread.start();
        isRun = true;
        queueThread.start();
        handler = new DownloadHandler(thread.getLooper(), this);
    }

    /**
     * Passes the unregistration on to each registered Offline while holding synclock, so the map
     * can't change during the loop.
     */
    void unregistDownloadAdd(String serviceIntent) throws RemoteException {
        synchronized (synclock) {
            for (String key : offcalls.keySet()) {
                offcalls.get(key).unregistDownloadAdd(serviceIntent);
            }
        }
    }

    /**
     * 设置新的回调函数，如果存在，则用新的替换旧的
     */
    void setCallback(SegmentSet segmentSet, String serviceIntent, OfflineCallback callback) {
        // A known set only gains another callback. A new set is wrapped in an Offline and
        // registered. It then starts at once if nothing is running, it is neither finished nor
        // user-paused, and the network is up; otherwise it is marked paused.
        synchronized (synclock) {
            Offline offline = getOffline(segmentSet);
            String log = "setCallback:id=" + segmentSet + ",offline=" + (offline == null) + ",state=" + segmentSet.state + ",ds=" + segmentSet.downstate + ",callback=" + (callback == null);
            if (offline == null) {
                boolean running = false;
                if (runlist.size() < 1 && !segmentSet.isSuccess() && !segmentSet.isUserPause() && isNetworkAvailable()) {
                    running = true;
                    log += ",run.pausechange=" + segmentSet.setStart();
                } else {
                    int pauseType = segmentSet.pauseType;
                    // Pause type 1 is kept. Any other type becomes 3 with network and 2 without.
                    // Example: a set with pauseType 0 seen while offline is paused with type 2.
                    if (segmentSet.pauseType != 1) {
                        if (isNetworkAvailable()) {
                            pauseType = 3;
                        } else {
                            pauseType = 2;
                        }
                    }
                    log += ",pause.pausechange=" + segmentSet.setPause(pauseType) + ",ds2=" + segmentSet.downstate;
                }
                // The Offline is created before its OfflineInter is looked up. If the callback or
                // the inter is null, it runs without one and the case is logged.
                offline = new Offline(this, segmentSet);
                if (this.callback == null) {
                    Loger.i(BaseApplication.getContext(), TAG, "setCallback:this.callback=null,login=" + AppBll.getInstance().isAlreadyLogin(), true);
                } else {
                    OfflineInter offlineInter = this.callback.getOfflineInter(segmentSet);
                    if (offlineInter == null) {
                        Loger.i(BaseApplication.getContext(), TAG, "setCallback:inter=null," + segmentSet.getClass().getName(), true);
                    } else {
                        offlineInter.init(this, offline, this.callback);
                        offline.setOfflineInter(offlineInter);
                    }
                }
                // Registered before it is queued, so getOffline from other threads finds it as
                // soon as it is in a list.
                offcalls.put(segmentSet.uniqueIdentify, offline);
                offline.addCallback(callback, serviceIntent);
                // A finished set goes into no queue at all; it is only kept in offcalls.
                if (running) {
                    runlist.add(offline);
                    dispose(offline);
                } else if (!segmentSet.isSuccess()) {
                    if (segmentSet.isUserPause()) {
                        pauselist.add(offline);
                    } else {
                        waitQueue.add(offline);
                    }
                }
            } else {
                log += ",new=" + segmentSet;
                offline.addCallback(callback, serviceIntent);
            }
        }

    }

    /**
     * Arms a 30-second timeout that calls call.fail itself. The timeout is put into callFail
     * before callback.prepare is asked, so even an immediate reply finds the entry. The
     * RemoteException is swallowed because the stub is called in-process here.
     */
    private void prepare(final SegmentSet segmentSet) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    call.fail(segmentSet);
                } catch (RemoteException e) {
                }
            }
        };
        synchronized (synclock) {
            callFail.put(segmentSet.uniqueIdentify, run);
        }
        handler.postDelayed(run, 30000);
        callback.prepare(segmentSet, call);
    }

    /**
     * Only posts; the work runs in disposeH on the handler thread. arg1 and arg2 both carry the
     * id.
     */
    void dispose(Offline offline) {
        handler.sendMessage(handler.obtainMessage(HAND_DISPOSE, offline.getId(), offline.getId(), offline));
    }

    /**
     * Moves a set on by one stage. A deleted set is ignored. A set whose request has not succeeded
     * is prepared. A set that still needs downloading gets its file-download runnable. A set that
     * is fully done needs nothing.
     */
    private void disposeH(Offline offline) {
        SegmentSet segmentSet = offline.getSegmentSet();
        if (segmentSet.isDelete()) {
            return;
        } else if (!segmentSet.isRequestSuccess()) {
            prepare(segmentSet);
        } else if (!segmentSet.isDownloadSuccess()) {
            Runnable runnable = offline.downFile();
            // downFile may return null, and a paused set is not posted even when a runnable
            // exists.
            if (!segmentSet.isPause() && runnable != null) {
                postIfDelayed(runnable);
            }
        }
    }

    /**
     * Files an Offline that has stopped. A finished or deleted one leaves the pause and wait
     * lists. A pause type other than 3 goes to pauselist. Type 3 goes to errorQueue when in error,
     * and otherwise to the tail of waitQueue. In every case it leaves runlist.
     */
    public void pauseOffline(Offline offline, TimeAndMethod timeAndMethod) {
        synchronized (synclock) {
            timeAndMethod.add("pauseOffline start");
            String pauseLog = "pauseOffline:id=" + offline.getId() + ",pauselist=" + pauselist.size() + ",waitQueue=" + waitQueue.size() + ",errorQueue=" + errorQueue.size();
            if (offline.isSuccess() || offline.isDelete()) {
                pauseLog += ",success";
                pauselist.remove(offline);
                waitQueue.remove(offline);
            } else {
                if (offline.getPauseType() != 3) {
                    waitQueue.remove(offline);
                    pauseLog += ",pc=" + pauselist.contains(offline);
                    pauselist.add(offline);
                } else {
                    pauselist.remove(offline);
                    pauseLog += ",wc=" + waitQueue.contains(offline) + ",ec=" + errorQueue.contains(offline);
                    if (offline.isError()) {
                        pauseLog += ",isError";
                        waitQueue.remove(offline);
                        errorQueue.add(offline);
                    } else {
                        errorQueue.remove(offline);
                        waitQueue.add(offline);
                    }
                }
            }
            runlist.remove(offline);
            timeAndMethod.add("pauseOffline end");
        }
    }

    /**
     * Holds the lock across filing the Offline and scheduling the next one, so a batch operation
     * can't interleave between the two.
     */
    public void pauseAndRunNext(Offline offline, TimeAndMethod timeAndMethod) {
        try {
            lock.lock("pauseAndRunNext");
            pauseOffline(offline, timeAndMethod);
            runNext("pauseAndRunNext");
        } finally {
            lock.unlock("pauseAndRunNext");
        }
    }

    /**
     * 运行下一个任务
     */
    private void runNext(String next) {
        // The string only names the caller; the selection itself happens later in runNextH.
        handler.sendMessage(handler.obtainMessage(HAND_NEXT, next));
    }

    /**
     * Keeps only one Offline running. When runlist is empty, it polls waitQueue and discards
     * finished or deleted entries. Example: a queue of [done A, B] drops A and starts B. An empty
     * queue leaves nothing running.
     */
    private void runNextH(String next) {
        synchronized (synclock) {
            if (runlist.size() < 1) {
                Offline offline = waitQueue.poll();
                while (offline != null && (offline.isSuccess() || offline.isDelete())) {
                    offline = waitQueue.poll();
                }
                if (offline != null) {
                    runlist.add(offline);
                    offline.setOfflineStart();
                }
            }
        }
    }

    /**
     * Only posts a message; the pause takes effect later in pauseH. The array order [set, type,
     * next, trace] must match handleMessage.
     */
    void pausesync(SegmentSet segmentSet, int pauseType, boolean next, TimeAndMethod timeAndMethod) {
        synchronized (synclock) {
            Object[] objects = new Object[4];
            objects[0] = segmentSet;
            objects[1] = pauseType;
            objects[2] = next;
            objects[3] = timeAndMethod;
            timeAndMethod.add("pausesync");
            handler.sendMessage(handler.obtainMessage(HAND_PAUSE_USER, segmentSet.id, segmentSet.id, objects));
        }
    }

    /**
     * remove drops only the first match, so the loop clears every copy from waitQueue before the
     * pause is applied. A set no longer registered is ignored.
     */
    private void pauseH(SegmentSet segmentSet, int pauseType, boolean next, TimeAndMethod timeAndMethod) {
        synchronized (synclock) {
            Offline offline = getOffline(segmentSet);
            if (offline != null) {
                while (waitQueue.remove(offline)) {
                }
                offline.setOfflinePause(pauseType, timeAndMethod);
                if (next) {
                    runNext(TAG + ".pause");
                }
            }
        }
    }

    /**
     * Pauses each listed id with type 1 unless it is already user-paused. Unknown ids are skipped,
     * and runNext runs once after the lock is released.
     */
    void pauseSome(List<String> ids) throws RemoteException {
        try {
            lock.lock("pauseSome");
            for (int i = 0; i < ids.size(); i++) {
                final Offline offline = getOffline(ids.get(i));
                if (offline != null) {
                    final SegmentSet segmentSet = offline.getSegmentSet();
                    if (!segmentSet.isUserPause()) {
                        pausesync(segmentSet, 1, false, new TimeAndMethod(segmentSet.id, "pauseSome"));
                    }
                }
            }
        } finally {
            lock.unlock("pauseSome");
        }
        runNext("pauseAll");
    }

    /**
     * Snapshots the four queues under the lock because the pauses are applied later on the handler
     * thread. Running and waiting items are always paused. Paused and errored items are re-paused
     * only if the new type is lower than their current one. Returns the number of pause requests
     * posted, not the number of pauses completed.
     */
    public int pauseAll(int pausetype) {
        int num = 0;
        try {
            lock.lock("pauseAll");
            ArrayList<Offline> runlistcopy = new ArrayList<>();
            runlistcopy.addAll(runlist);
            ArrayList<Offline> waitlist = new ArrayList<>();
            waitlist.addAll(waitQueue);
            ArrayList<Offline> plist = new ArrayList<>();
            plist.addAll(pauselist);
            ArrayList<Offline> errorlist = new ArrayList<>();
            errorlist.addAll(errorQueue);
            int count = 0;
            String log = "pauseAll:,pauseAll:runlist=" + runlistcopy.size() + ",waitQueue=" + waitQueue.size() + ",waitlist=" + waitlist.size() + ",plist=" + plist.size();
            for (int i = 0; i < runlistcopy.size(); i++) {
                SegmentSet segmentSet = runlistcopy.get(i).getSegmentSet();
                pausesync(segmentSet, pausetype, false, new TimeAndMethod(segmentSet.id, "pauseAll:runlist"));
                count++;
            }
            for (int i = 0; i < waitlist.size(); i++) {
                SegmentSet segmentSet = waitlist.get(i).getSegmentSet();
                pausesync(segmentSet, pausetype, false, new TimeAndMethod(segmentSet.id, "pauseAll:waitlist"));
                count++;
            }
            for (int i = 0; i < plist.size(); i++) {
                Offline offline = plist.get(i);
                SegmentSet segmentSet = offline.getSegmentSet();
                int type = offline.getPauseType();
                // Example: pausetype 1 re-pauses an entry paused with type 3, but not one already
                // at type 1.
                if (pausetype < type) {
                    pausesync(segmentSet, pausetype, false, new TimeAndMethod(segmentSet.id, "pauseAll:waitlist"));
                    count++;
                }
            }
            for (int i = 0; i < errorlist.size(); i++) {
                Offline offline = errorlist.get(i);
                SegmentSet segmentSet = offline.getSegmentSet();
                int type = offline.getPauseType();
                if (pausetype < type) {
                    pausesync(segmentSet, pausetype, false, new TimeAndMethod(segmentSet.id, "pauseAll:waitlist"));
                    count++;
                }
            }
            num = count;
        } finally {
            lock.unlock("pauseAll");
        }
        return num;
    }

    /**
     * 继续传入的单个任务
     */
    void restart(SegmentSet segmentSet, boolean first, TimeAndMethod timeAndMethod) {
        Object[] objects = new Object[3];
        objects[0] = segmentSet;
        objects[1] = first;
        objects[2] = timeAndMethod;
        timeAndMethod.add("restart");
        handler.sendMessage(handler.obtainMessage(HAND_RESTART, segmentSet.id, segmentSet.id, objects));
    }

    /**
     * Refreshes the Offline with the given segment. If nothing is running, it is pulled out of
     * every queue and started directly. If another item is running, first=true puts it at the head
     * of waitQueue and pauses the running one with type 3 before running next; otherwise it is
     * just paused with type 3 to wait. A request for the item that is already running changes
     * nothing.
     */
    private void restartH(SegmentSet segmentSet, boolean first, TimeAndMethod timeAndMethod) {
        synchronized (synclock) {
            Offline offline = getOffline(segmentSet);
            if (offline != null) {
                offline.updateSegment(segmentSet);
                if (runlist.size() < 1) {
                    runlist.add(offline);
                    waitQueue.remove(offline);
                    errorQueue.remove(offline);
                    pauselist.remove(offline);
                    offline.setOfflineStart();
                    return;
                }
                Offline runoff = runlist.get(0);
                if (!runoff.equals(offline)) {
                    boolean waitc = waitQueue.contains(offline);
                    boolean waitr = waitQueue.remove(offline);
                    boolean pauser = pauselist.remove(offline);
                    boolean errorr = errorQueue.remove(offline);
                    String log = "";
                    if (first) {
                        waitQueue.offerFirst(offline);
                        log = "pauserun.c=" + waitc;
                        runoff.setOfflinePause(3, timeAndMethod);
                        runNext(TAG + ".restartH");
                    } else {
                        log = "wait.c=" + waitc;
                        offline.setOfflinePause(3, timeAndMethod);
                    }
                    log += ",wr=" + waitr + ",pr=" + pauser + ",er=" + errorr;
                    timeAndMethod.method += "," + log;
                }
            }
        }
    }

    /**
     * Only unfinished, user-paused sets are restarted, one message each, and the queue advances
     * once at the end.
     */
    public void restartSome(List<String> ids) throws RemoteException {
        try {
            lock.lock("restartSome");
            for (int i = 0; i < ids.size(); i++) {
                Offline offline = getOffline(ids.get(i));
                if (offline != null) {
                    SegmentSet segmentSet = offline.getSegmentSet();
                    if (!segmentSet.isSuccess()) {
                        if (segmentSet.isUserPause()) {
                            restart(segmentSet, false, new TimeAndMethod(segmentSet.id, "restartSome"));
                        }
                    }
                }
            }
        } finally {
            lock.unlock("restartSome");
        }
        runNext(TAG + ".restartSome");
    }

    /**
     * Works from snapshots with nulls removed. pauselist entries restart when their type is at
     * least pausetype. waitQueue entries restart when their type exceeds pausetype, except that
     * type-3 entries are skipped while something runs. Every errorQueue entry restarts. Example
     * with pausetype 2: a paused type-3 item restarts, a paused type-1 item stays.
     */
    public int restartAll(int pausetype) {
        int num = 0;
        String log = "restartAll:pausetype=" + pausetype;
        try {
            lock.lock("restartAll");
            List<Offline> plist = new ArrayList<>();
            plist.addAll(pauselist);
            List<Offline> waitlist = new ArrayList<>();
            waitlist.addAll(waitQueue);
            List<Offline> errorlist = new ArrayList<>();
            errorlist.addAll(errorQueue);
            int count = 0;
            removeListNullItem(plist);
            removeListNullItem(waitlist);
            removeListNullItem(errorlist);
            log += ",pauselist=" + pauselist.size() + ",waitQueue=" + waitQueue.size() + ",waitlist=" + waitlist.size() + ",errorlist=" + errorlist;
            for (int i = 0; i < plist.size(); i++) {
                Offline offline = plist.get(i);
                SegmentSet segmentSet = offline.getSegmentSet();
                int type = offline.getPauseType();
                if (pausetype <= type) {
                    restart(segmentSet, false, new TimeAndMethod(segmentSet.id, "restartAll:plist"));
                    count++;
                }
            }
            // Read once before the loop, so restarts posted inside it don't change the skip rule.
            boolean running = !runlist.isEmpty();
            for (int i = 0; i < waitlist.size(); i++) {
                Offline offline = waitlist.get(i);
                SegmentSet segmentSet = offline.getSegmentSet();
                int type = offline.getPauseType();
                if (running && type == 3) {
                    continue;
                }
                if (pausetype < type) {
                    restart(segmentSet, false, new TimeAndMethod(segmentSet.id, "restartAll:waitlist"));
                    count++;
                }
            }
            for (int i = 0; i < errorlist.size(); i++) {
                Offline offline = errorlist.get(i);
                SegmentSet segmentSet = offline.getSegmentSet();
                restart(segmentSet, false, new TimeAndMethod(segmentSet.id, "restartAll:waitlist"));
                count++;
            }
            num = count;
        } finally {
            lock.unlock("restartAll");
        }
        runNext(TAG + ".restartAll:fromuser=" + pausetype);
        return num;
    }


    /**
     * These forward lifecycle events to the DownloadCallback given in init, which must not be null
     * by then.
     */
    void onStart(SegmentSet segmentSet) {
        callback.onStart(segmentSet);
    }

    void onPause(SegmentSet segmentSet) {
        callback.onPause(segmentSet);
    }

    void onError(SegmentSet segmentSet, int error) {
        callback.onError(segmentSet, error);
    }

    void onFinish(SegmentSet segmentSet) {
        callback.onFinish(segmentSet);
    }

    /**
     * 删除传入的单个任务
     */
    void deleteItem(SegmentSet segmentSet, boolean next) {
        // The next flag travels as arg2 = 1 or 0 and is decoded back into a boolean in
        // handleMessage.
        handler.sendMessage(handler.obtainMessage(HAND_DELETE, segmentSet.id, next ? 1 : 0, segmentSet));
    }

    /**
     * Runs on the handler thread, and deleteAll also calls it directly on the caller's thread.
     * Both paths hold synclock while the Offline deletes its data and is deregistered.
     */
    private void deleteItemH(SegmentSet segmentSet, boolean next) {
        synchronized (synclock) {
            Offline offline = getOffline(segmentSet);
            if (offline != null) {
                offline.deleteItem();
                deleteOffline(offline);
                if (next) {
                    runNext("deleteItem");
                }
            }
        }
    }

    /**
     * Already-deleted sets are skipped, and the queue advances once after all deletions instead of
     * once per item.
     */
    public void deleteAll(List<String> segids) {
        try {
            lock.lock("deleteAll");
            for (int i = 0; i < segids.size(); i++) {
                Offline offline = getOffline(segids.get(i));
                if (offline != null) {
                    SegmentSet segmentSet = offline.getSegmentSet();
                    if (!segmentSet.isDelete()) {
                        deleteItemH(segmentSet, false);
                    }
                }
            }
        } finally {
            lock.unlock("deleteAll");
        }
        runNext("deleteAll");
    }

    /**
     * Callers hold synclock. The Offline is removed from every queue and from offcalls before
     * onDelete fires, so the callback no longer sees it as managed.
     */
    private void deleteOffline(Offline offline) {
        SegmentSet segmentSet = offline.getSegmentSet();
        runlist.remove(offline);
        waitQueue.remove(offline);
        errorQueue.remove(offline);
        offcalls.remove(segmentSet.uniqueIdentify);
        pauselist.remove(offline);

        callback.onDelete(segmentSet);
    }

    /** 会在其他线程调用  */
    private Offline getOffline(SegmentSet segment) {
        // The lock is reentrant, so taking it again in the String overload is harmless.
        synchronized (synclock) {
            return getOffline(segment.uniqueIdentify);
        }
    }


    private Offline getOffline(String uniqueIdentify) {
        synchronized (synclock) {
            return offcalls.get(uniqueIdentify);
        }
    }

    /**
     * Decides what follows a request stage. A deleted item is removed and the next one runs. If
     * others are waiting, it yields its turn through a type-3 pause posted to the handler thread.
     * Otherwise dispose is retried after 10 seconds.
     */
    void getRequest(final Offline offline) {
        try {
            lock.lock("getRequest");
            String getInfo = "getRequest:getInfo:item=" + offline.getSegmentSet() + "," + offline.getState() + "," + offline.getDownstate();
            if (offline.isDelete()) {
                deleteItemH(offline.getSegmentSet(), true);
            } else if (!waitQueue.isEmpty()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        offline.setOfflinePause(3, new TimeAndMethod(offline.getId(), "getRequest"));
                        runNext(TAG + ".getRequest");
                    }
                });
            } else {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        dispose(offline);
                    }
                };
                handler.postDelayed(runnable, 10000);
            }
        } finally {
            lock.unlock("getRequest");
        }
    }


    void reDownload(Offline offline) {
        try {
            lock.lock("reDownload");
            handler.sendMessage(handler.obtainMessage(HAND_REDOWN, offline.getId(), offline.getId(), offline));
        } finally {
            lock.unlock("reDownload");
        }
    }

    /**
     * downFile runs before the wait check, so it runs in both branches. If others are waiting, the
     * item is paused with type 3 and the next one starts. Otherwise the runnable is posted, now or
     * later depending on the network.
     */
    private void reDownloadH(Offline offline) {
        if (offline.isDelete()) {
            return;
        }
        boolean hasOthers = !waitQueue.isEmpty();
        Runnable runnable = offline.downFile();
        if (hasOthers) {
            offline.setOfflinePause(3, new TimeAndMethod(offline.getId(), "reDownloadH"));
            runNext(TAG + ".pauseH");
            return;
        }
        if (runnable != null) {
            postIfDelayed(runnable);
        }
    }

    /**
     * With network the runnable is posted at once; without network it is delayed by 10 seconds.
     */
    private void postIfDelayed(Runnable runnable) {
        if (isNetworkAvailable()) {
            handler.post(runnable);
        } else {
            handler.postDelayed(runnable, 10000);
        }
    }

    void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }


    boolean isNetworkAvailable() {
        return NetWorkHelper.isNetworkAvailable(context);
    }

    /**
     * Blocking; it runs on the calling thread and reports through onSuccess or onError(e, false).
     */
    public void download(DownUrlItem segmentSet, String savePath, boolean autoResume, CommonRequestCallBack<File> callback) {
        RequestParams params = new RequestParams(segmentSet.getUrl());
        params.setAutoResume(autoResume);
        try {
            File file = downloadfile(segmentSet, savePath, autoResume, callback);
            callback.onSuccess(file);
        } catch (HttpException e) {
            callback.onError(e, false);
        }
    }


    /**
     * Each failure leaves through an HttpException. -1 means the set is already finished and -2
     * means it was paused or the manager stopped. Other codes are mapped in the catch blocks
     * below.
     */
    private File downloadfile(DownUrlItem segmentSet, String savePath, boolean autoResume,
                              final Callback.ProgressCallback<File> callback) throws HttpException {

        long time = System.currentTimeMillis();
        String info = "downloadfile:segment=" + segmentSet.getClass().getSimpleName() + "," + segmentSet;
        if (segmentSet.isSuccess()) {
            throw new HttpException(-1, "repeat");
        }
        if (!isRun || segmentSet.isPause()) {
            throw new HttpException(-2, "pause");
        }
        // The calling thread must be a RequestThread; the target file is recorded on it.
        RequestThread thread = (RequestThread) Thread.currentThread();
        info += ",tag=" + thread.index;
        boolean haveRange = autoResume;
        info += ",haveRange=" + autoResume;
        String url = segmentSet.getUrl();
        info += ",url=" + url;
        File file = new File(savePath);
        final File result = file;
        thread.result = result;
        ProcessLock processLock = null;
        HttpException httpException = null;
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        long length = 0;
        long current = 0;
        try {
            // The inter-process lock on savePath + "_lock" keeps two downloads from writing the
            // same file; a lock that can't be taken leads to FileLockedException.
            processLock = ProcessLock.tryLock(savePath + "_lock", true);
            if (processLock != null && processLock.isValid()) {
                info += ",time1=" + (System.currentTimeMillis() - time);
                time = System.currentTimeMillis();
                HttpURLConnection urlConnection = null;
                urlConnection = (HttpURLConnection) new URL(url).openConnection();
                int connectTimeout = 30 * 1000;
                urlConnection.setConnectTimeout(connectTimeout);
                int readTimeout = 30 * 1000;
                urlConnection.setReadTimeout(readTimeout);
                int statusCode;
                // The current file size is the resume offset. Example: with 4096 bytes on disk and
                // autoResume on, the header sent is "bytes=4096-".
                length = file.length();
                info += ",length=" + length;
                if (haveRange) {
                    urlConnection.setRequestProperty("range", "bytes=" + length + "-");
                }
                time = System.currentTimeMillis();
                info += ",time2=" + (System.currentTimeMillis() - time);
                time = System.currentTimeMillis();
                callback.onStarted();

                // 网络请求
                urlConnection.connect();
                statusCode = urlConnection.getResponseCode();

                info += ",statusCode=" + statusCode;
                // 416 means the range can't be served. The partial file is deleted so the next
                // attempt starts from zero, and the error body goes into the exception message.
                if (statusCode == 416) {
                    InputStream errorStream = urlConnection.getErrorStream();
                    byte[] errorbuffer = new byte[1024 * 100];
                    StringBuilder builder = new StringBuilder();
                    while (true) {
                        int len = errorStream.read(errorbuffer);
                        if (len == -1) {
                            break;
                        }
                        String s = new String(errorbuffer, 0, len);
                        builder.append(s);
                    }
                    IOUtil.closeQuietly(errorStream);
                    urlConnection.disconnect();
                    boolean delete = file.delete();
                    builder.append(",length=" + file.length() + ",delete=" + delete);
                    info += ",length=" + file.length() + ",delete=" + delete;
                    throw new HttpException(statusCode, "maybe the file has downloaded completely:builder=" + builder);
                } else if (statusCode >= 300) {
                    urlConnection.disconnect();
                    throw new HttpException(statusCode, statusCode + "");
                }
                // getContentLength returns -1 when the length is unknown; a zero length is only
                // logged and the download continues.
                final long contenelength = urlConnection.getContentLength();
                if (contenelength == 0) {
                    Loger.i(context, LogerTag.DEBUG_LOCALCOURSE_DOWNLOAD, "DownloadManager.downloadfile.contentlength=0", true);
                }
                // Checked between connecting and reading, so a pause requested during the connect
                // writes nothing.
                if (segmentSet.isPause()) {
                    info += ",pause";
                    throw new HttpException(-2, "pause");
                }
                inputStream = new BufferedInputStream(urlConnection.getInputStream());
                byte buffer[] = new byte[1024 * 100];
                int len = -1;
                long totalSize;
                // Without a range, or when the server sends the whole body, the file is
                // overwritten from the start.
                if (!haveRange || statusCode != HttpURLConnection.HTTP_PARTIAL) {
                    try {
                        fileOutputStream = new FileOutputStream(file);
                        while ((len = inputStream.read(buffer)) != -1) {
                            // Pause is checked once per read, which is at most 100 KB, so writing
                            // stops within one buffer.
                            if (segmentSet.isPause()) {
                                fileOutputStream.close();
                                inputStream.close();
                                info += ",pause";
                                throw new HttpException(-2, "pause");
                            }
                            current += len;
                            callback.onLoading(contenelength, current, false);
                            fileOutputStream.write(buffer, 0, len);
                        }
                    } finally {
                        IOUtil.closeQuietly(inputStream);
                        IOUtil.closeQuietly(fileOutputStream);
                    }
                } else {
                    try {
                        randomAccessFile = new RandomAccessFile(file, "rw");
                        // Appends from the old end. Progress starts at the old length, and the
                        // total is the old length plus the body length. Example: 4096 bytes on
                        // disk and a 206 reply of 10000 bytes report a total of 14096, with
                        // current going from 4096 to 14096.
                        totalSize = length;
                        randomAccessFile.seek(length);
                        current = totalSize;
                        while ((len = inputStream.read(buffer)) != -1) {
                            boolean pauseC = segmentSet.isPause();
                            if (pauseC) {
                                inputStream.close();
                                randomAccessFile.close();
                                info += ",pause";
                                throw new HttpException(-2, "pause");
                            }
                            current += len;
                            totalSize = length + contenelength;
                            callback.onLoading(totalSize, current, false);
                            randomAccessFile.write(buffer, 0, len);
                        }
                        randomAccessFile.close();
                    } finally {
                        IOUtil.closeQuietly(inputStream);
                        IOUtil.closeQuietly(randomAccessFile);
                    }
                }
                info += ",time3=" + (System.currentTimeMillis() - time);
            } else {
                throw new FileLockedException("download exists: " + savePath);
            }
        } catch (IOException e) {
            if (e instanceof HttpException) {
                httpException = (HttpException) e;
            } else if (e instanceof FileNotFoundException) {
                if (savePath.contains("Android/data/")) {
                    httpException = new HttpException(-4, "" + e);
                } else {
                    httpException = new HttpException(-3, "" + e);
                }
            } else if (e instanceof FileLockedException) {
                httpException = new HttpException(-1,
                        e.getMessage());
            } else {
                httpException = new HttpException(0, e.toString());
                UmsAgentManager.umsAgentDebug(context, "YNetDownload", Log.getStackTraceString(e));
            }
        } catch (Exception e) {
            httpException = new HttpException(1, "" + e);
            info += ",e=" + e;
        } finally {
            // Runs on every path, so the file lock is released whether the download succeeded,
            // paused or failed.
            IOUtil.closeQuietly(processLock);
        }
        if (httpException != null) {
            info += ",time4=" + (System.currentTimeMillis() - time);
            info += ",exception=" + httpException;
            throw httpException;
        }
        return file;
    }

    /**
     * Clearing isRun ends the queue thread after its current sleep and makes later downloadfile
     * calls fail with -2. Quitting the looper drops handler messages that have not run yet.
     */
    void onDestroy() {
        isRun = false;
        if (thread != null) {
            thread.quit();
        }
        runlist.clear();
        waitQueue.clear();
        offcalls.clear();
        pauselist.clear();
    }

    /**
     * Both methods hand M3U8 lookups straight to the DownloadCallback, which answers through the
     * given business callback.
     */
    public void onGetFile(final SegmentSetM3u8 segmentSetM3u8, final AbstractBusinessDataCallBack callBack) {
        callback.getM3u8File(segmentSetM3u8, callBack);
    }

    public void onGetValue(final SegmentSetM3u8 segmentSetM3u8, final AbstractBusinessDataCallBack callBack) {
        callback.onGetValue(segmentSetM3u8, callBack);
    }

    /**
     * Watchdog that checks the queues every 15 seconds. If nothing runs but items wait, it logs an
     * analytics event and calls runNext. Exceptions are caught so the loop keeps going until isRun
     * turns false.
     */
    Thread queueThread = new Thread("DOWNQUEUE") {
        String TAG = "DOWNQUEUE";

        @Override
        public void run() {
            while (isRun) {
                try {
                    {
                        synchronized (synclock) {
                            // Builds a snapshot of the queue sizes and of the running set's state
                            // while holding synclock.
                            String st = "o=" + offcalls.size() + ",r=" + runlist.size() + ",w=" + waitQueue.size() + ",p=" + pauselist.size() + ",e=" + errorQueue.size();
                            if (!runlist.isEmpty()) {
                                SegmentSet segmentSet = runlist.get(0).getSegmentSet();
                                st += ",segmentSet=" + segmentSet.getDownstate() + "," + segmentSet;
                            }
                        }

                    }
                    synchronized (synclock) {
                        if (runlist.size() == 0 && !waitQueue.isEmpty()) {
                            UmsAgent.onEvent(context, TAG, "DOWNQUEUE", 0, "waitQueue=" + waitQueue.size());
                            runNext(TAG);
                        }
                    }
                    Thread.sleep(15 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Removes nulls in place through the iterator, so the list must support removal. A null list
     * is ignored.
     */
    public static void removeListNullItem(List list) {
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object object = it.next();
                if (object == null) {
                    it.remove();
                }
            }
        }
    }
}
