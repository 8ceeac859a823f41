/*
 * Downloads the segments of an m3u8 set on a dedicated HandlerThread whose handler works as a
 * single-threaded state machine. prepare runs an AnalysisM3u8 pass. downFile starts a first round
 * (FileDownLoad) or, when segmentSet.success is not zero, a retry run (FileReDownLoad). Each pass
 * submits one runnable per remaining segment to a five-thread pool; the runnables post numbered
 * results (4 success, 5 error, 6 already done, -2 paused, 3 no network) that update the shared
 * segments list, counters, speed and progress, and message 7 closes the round. Pause parks queued
 * runnables in pools for setOfflineStart to resubmit, error and delete stop the pool and the loop
 * thread, and for planPattern 13 a YwDownloadTask fills the first half of the progress range
 * before segments are fetched.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.http.CommonRequestCallBack;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DownloadLogReporter;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.YwDownloadMsg;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback.TaskCallback;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.exception.ServerException;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.exception.UnknownException;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.task.IDownloadTask;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.task.YwDownloadTask;
import com.evrirex.parentsmeeting.modules.downLoad.entity.Segment;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetM3u8;
import com.evrirex.parentsmeeting.modules.downLoad.http.DownLoadHttpManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.xutils.xutils.ex.HttpException;

/**
 * m3u8
 */
public class OfflineM3u8 extends OfflineFile {
    /**
     * Log tag; the inner classes append their own suffix to it, and it also names the loop
     * threads.
     */
    private static String TAG = "OfflineM3u8";

    /**
     * Loop thread of the current round; null before the first round and after onEnd. A thread id
     * of -1 is treated throughout as "loop not running", and the pool callbacks skip posting in
     * that case.
     */
    private HandlerThread downloadThread;
    /**
     * Runnables the pool rejected plus those still queued when setOfflinePause called shutdownNow;
     * setOfflineStart resubmits them to a new pool and onDeleteItem clears them.
     */
    public ArrayList<Runnable> pools = new ArrayList<>();
    /**
     * Five-thread pool of the current pass; every createpool call replaces it, which is how
     * awaitPoolEnd tells whether its pass is still current.
     */
    private ThreadPoolExecutor pool;
    /**
     * Handler on downloadThread's looper; the pool runnables post their results here so segment
     * bookkeeping happens on a single thread.
     */
    private Handler handler;
    /** 当前下载的列表 */
    private Vector<Segment> segments;
    /**
     * Analysis pass in progress, if any; cleared by its own success or failure callback and by
     * cancleAnalysis.
     */
    private AnalysisM3u8 preAnalysisM3u8;
    /**
     * RequestThread driving the YwDownloadTask for planPattern 13; while non-null, downloadYW
     * starts nothing, and pause and error set it back to null.
     */
    RequestThread thread;
    /**
     * Kept so setOfflinePause can cancel it and downFile can check whether it has reached SUCCESS.
     */
    private IDownloadTask downloadTask;
    /**
     * Copied from segmentSet on construction and on pause, zeroed by setOfflineStart.
     */
    private int pauseType = 0;
    private String pausemethod = "";
    /** 当前下载FILE状态 */
    private int downstate;
    /**
     * Segment count taken from segmentSet.getMax() at construction.
     */
    private int total;
    /**
     * Latest formatted speed text, also copied to segmentSet.bps.
     */
    private String bps = "";
    /**
     * Baseline for getSpeed: index 0 is the wall-clock time in ms of the last sample, index 1 the
     * app's received byte count from TrafficStats at that time.
     */
    private long[] timeAndUidRxBytes = new long[]{0, 0};
    /**
     * Next number given to a pool thread; createpool resets it to 1, so each pool numbers its
     * threads from 1.
     */
    private int index = 1;
    /**
     * Time and byte count of the last progress report from the YwDownloadTask, used to throttle
     * reports to one per 600 ms and to measure the bytes received since.
     */
    long lastUpdateTime = 0L;
    long lastUpdateSize = 0L;
    private final SegmentSetM3u8 segmentSet;
    /**
     * RequestThreads created by the current pool's factory, kept so pause and delete can call
     * pause(true) on them; each createpool starts a new list.
     */
    private ArrayList<RequestThread> threads;
    /**
     * Directory built from segmentSet.savepath, removed with its contents by onDeleteItem.
     */
    private File tsparent;

    /**
     * Takes its starting state from the set; segments starts as the set's re-download items, and
     * every pass works from that list.
     */
    public OfflineM3u8(SegmentSetM3u8 segmentSet) {
        this.segmentSet = segmentSet;
        downstate = segmentSet.getDownstate();
        pauseType = segmentSet.pauseType;
        segments = segmentSet.getReDownLoadItems();
        total = segmentSet.getMax();
        tsparent = new File(this.segmentSet.savepath);
    }

    /**
     * Builds a fresh pool for a pass. The factory and rejection handler are installed after
     * construction, which still covers every worker because a ThreadPoolExecutor creates workers
     * only as tasks are submitted.
     */
    private void createpool() {
        index = 1;
        threads = new ArrayList<>();
        pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
        pool.setThreadFactory(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                RequestThread t = new RequestThread(runnable);
                t.index = index++;
                threads.add(t);
                return t;
            }
        });
        pool.setRejectedExecutionHandler(new RejectedExecutionHandler() {

            @Override
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
                // A task submitted after shutdown lands here instead of throwing
                // RejectedExecutionException, so it can be resubmitted on the next start.
                pools.add(runnable);
            }
        });

    }

    /**
     * Cancels any earlier analysis, then starts a new AnalysisM3u8 on the set with totalProgress.
     * Success sets the 1 bit of segmentSet.state, signals the key-saving end and hands this object
     * back through manager.dispose; failure clears the reference and asks the manager for a new
     * request; errors go through setOfflineError, which also stops the pool and the loop thread.
     */
    @Override
    public synchronized void prepare(long totalProgress) {
        cancleAnalysis();
        preAnalysisM3u8 = new AnalysisM3u8(segmentSet, new AnalysisM3u8Callback() {

            @Override
            public void onGetValue(SegmentSetM3u8 item, AbstractBusinessDataCallBack callback) {
                manager.onGetValue(item, callback);
            }

            @Override
            public void onGetFile(SegmentSetM3u8 item, AbstractBusinessDataCallBack callback) {
                manager.onGetFile(item, callback);
            }

            @Override
            public void onSuccess() {
                // Cleared first so a later cancleAnalysis does not act on a pass that has already
                // finished.
                preAnalysisM3u8 = null;
                segmentSet.state |= 1;
                callback.onSavekeyEnd();
                manager.dispose(offline);
            }

            @Override
            public void onSegment(Segment item) {
                downloadcallback.onSaveSegment(item);
            }

            @Override
            public void onFail() {
                preAnalysisM3u8 = null;
                manager.getRequest(offline);
            }

            @Override
            public void onError(int errCode, String failmsg) {
                setOfflineError(errCode, failmsg);
            }

        });
        preAnalysisM3u8.start(totalProgress);
    }

    /**
     * Returns work for the caller to run rather than downloading. With segmentSet.success at 0 it
     * starts a first round on a new loop thread with FileDownLoadHandler; any other value returns
     * reDownload's runnable, which uses FileReDownLoadHandler. The check and start happen under
     * the object lock, so a call made while a round is running starts no second loop.
     */
    @Override
    public Runnable downFile() {
        if (segmentSet.success == 0) {
            return new Runnable() {

                @Override
                public void run() {
                    String log = "downFile:id=" + segmentSet.id;
                    synchronized (OfflineM3u8.this) {
                        // A live loop means a round is running. For planPattern 13 with the task
                        // not yet at SUCCESS, message 2 is sent again so downloadYW can start a
                        // new task once pause has set thread to null; otherwise the call only
                        // logs.
                        if ((downloadThread != null) && (downloadThread.getThreadId() != -1)) {
                            if ((segmentSet.planPattern == 13) && (downloadTask != null) &&
                                    (downloadTask.getDownloadState() != YwDownloadMsg.DownloadState.SUCCESS)) {
                                handler.sendEmptyMessage(2);
                            }
                            log += ",return";
                        } else {
                            callback.onDownloadStart(segmentSet);
                            downloadThread = new HandlerThread(TAG + ".downFile");
                            downloadThread.start();
                            // getLooper blocks until the new thread's looper exists, so the
                            // handler and the thread id logged below are valid here.
                            handler = new FileDownLoadHandler(downloadThread.getLooper(), OfflineM3u8.this);
                            handler.sendEmptyMessage(2);
                            log += ",threadId=" + downloadThread.getThreadId();
                        }
                        Loger.d(TAG, log);
                    }
                }
            };
        } else {
            return reDownload();
        }
    }

    /**
     * For planPattern 13 the YwDownloadTask fills the first half of the range and the segments the
     * second: with getMax() 200 and success 100 the reported value is 100 + 50 = 150, and all 200
     * done gives 200. Other patterns report success unchanged.
     */
    private void onDownloadProgress(int dIndex, long success, long totalSize, long time, String bps) {
        if (segmentSet.planPattern == 13) {
            // Integer division, so an odd count of 201 gives a half of 100.
            int half = segmentSet.getMax() / 2;
            // 总进度 = 一半的分片数 + 分片下载进度的一半
            callback.onDownloadProgress(dIndex, half + (success / 2), totalSize, time, bps);
        } else {
            callback.onDownloadProgress(dIndex, success, totalSize, time, bps);
        }
    }

    /**
     * Marks the set deleted and empties segments at once, stops the loop thread and any analysis,
     * and clears the callback; the slower work, deleting the save directory and stopping the pool,
     * runs on a background thread. pools is cleared on the calling thread without waiting for that
     * work.
     */
    @Override
    public void onDeleteItem() {
        long startTime = System.currentTimeMillis();
        segmentSet.setDelete();
        downstate = segmentSet.getDownstate();
        synchronized (segments) {
            segments.clear();
        }
        if (downloadThread != null) {
            // Quitting the looper discards pending messages, so results still coming from the pool
            // are not handled.
            downloadThread.quit();
        }
        cancleAnalysis();
        callback.clear();
        new Thread() {
            @Override
            public void run() {
                // An exception from deleting the directory is caught so the pool shutdown below
                // still runs.
                try {
                    if (tsparent != null) {
                        String log = "deleteItem:" + ",deleteFile:size=" + deleteFile(tsparent);
                    }
                } catch (Exception e) {
                    String log = "deleteItem:" + ",deleteFile.e.tsparent=" + tsparent;
                }
                if (pool != null) {
                    long start = System.currentTimeMillis();
                    String log = "";

                    // shutdownNow interrupts running workers and returns the runnables that never
                    // started; here they are discarded, unlike in setOfflinePause, which parks
                    // them.
                    List<Runnable> list = pool.shutdownNow();
                    long now = System.currentTimeMillis();
                    log = " cost=" + (now - start) + ",list=" + list.size();
                    for (int i = 0; i < threads.size(); i++) {
                        RequestThread thread = threads.get(i);
                        thread.pause(true);
                    }
                    threads.clear();
                    try {
                        // The wait happens on this background thread, so the caller of
                        // onDeleteItem does not block on workers that are slow to stop.
                        pool.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    long end = System.currentTimeMillis();
                    log += ",await=" + (end - now);
                    log += ",ts=" + list.size();
                    long endTime = System.currentTimeMillis();
                    log += ",cost=" + (endTime - startTime);
                }
            }
        }.start();
        String log = "deleteItem:" + ",pools=" + pools.size();
        pools.clear();
        long endTime = System.currentTimeMillis();
        log += ",cost=" + (endTime - startTime);
    }

    /**
     * Resumes the set: clears the pause type, resets the speed baseline, and either resubmits
     * parked runnables to a new pool or, when none are parked and there is no pool or the old pool
     * has fully terminated, hands this object to manager.dispose. sendStart runs in every case.
     */
    @Override
    public synchronized void setOfflineStart() {
        long start = System.currentTimeMillis();
        this.pauseType = 0;
        pausemethod = "setOfflineStart";
        boolean pausechange = segmentSet.setStart();
        String log = "setOfflineStart:id=" + segmentSet + ",pausechange=" + pausechange;
        downstate = segmentSet.getDownstate();
        getSpeed(0);
        int size = pools.size();
        log += ",pools=" + size;
        boolean dispose = true;
        if (size > 0) {
            createpool();
            ArrayList<Runnable> run2 = new ArrayList<>(pools);
            pools.clear();
            // Runnables are resubmitted from last to first. The cast requires each parked runnable
            // to be a RunablePool; the shown code submits only FileRun and FileReRun.
            for (int i = run2.size() - 1; i >= 0; i--) {
                Runnable run = run2.remove(i);
                ((RunablePool) run).setMethod("setPause");
                pool.execute(run);
            }
            awaitPoolEnd(run2);
        } else {
            if (pool != null) {
                // A pool still terminating means workers from before the pause are still
                // finishing, so dispose is skipped; only isTerminated true with isTerminating
                // false allows it.
                dispose = pool.isTerminated() && !pool.isTerminating();
                log += ",pool=" + pool.isTerminated() + "," + pool.isTerminating() + ",dispose=" + dispose;
            }
            if (dispose) {
                manager.dispose(offline);
            }
        }
        long time = System.currentTimeMillis();
        sendStart();
    }

    /**
     * Fails the whole set: clears segmentSet.state, drops the YW thread reference, stops the pool
     * and discards its queued runnables, quits the loop thread and forgets the pool threads before
     * sendError. It is reached from segment errors on the loop thread, from the YwDownloadTask
     * callback and from analysis errors, and the object lock keeps these calls from overlapping.
     */
    @Override
    public synchronized void setOfflineError(int code, String errmsg) {
        String log = "setOfflineError:code=" + code;
        segmentSet.state = 0;
        // With thread null, a later message 2 lets downloadYW start a fresh task.
        thread = null;
        if (pool != null) {
            List<Runnable> list = pool.shutdownNow();
            log += ",list=" + list.size();
        }
        if (downloadThread != null) {
            // Once the loop has ended getThreadId reports -1, and the pool callbacks stop posting
            // results.
            boolean quit = downloadThread.quit();
            log += ",quit=" + quit;
        }
        if ((threads != null)) {
            int size = threads.size();
            threads.clear();
        }
        sendError(code, errmsg);
    }

    /**
     * Called right after a pass has submitted its runnables; from then on new submissions go to
     * the rejection handler and end up in pools. A helper thread waits for the pool to terminate,
     * waits another 2.5 s, then posts message 8 with run2's size in arg1 and arg2, but only while
     * the loop still runs and the pool has not been replaced. Both handlers return on message 8
     * without further action.
     */
    private void awaitPoolEnd(final List<?> run2) {
        pool.shutdown();// 只是不再接收新任务，缓存队列中的任务全部执行完.否则会卡在awaitTermination.
        new Thread() {
            @Override
            public void run() {
                // Captured now so the check below can tell whether createpool has since replaced
                // the pool.
                ThreadPoolExecutor pool2 = pool;
                try {
                    pool2.awaitTermination(1, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String log = " " + segmentSet.isPause();
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 线程池未被替换且下载线程仍在运行时才通知
                if ((handler != null) && (downloadThread != null) && (downloadThread.getThreadId() != -1) && (pool2 == pool)) {
                    handler.sendMessage(handler.obtainMessage(8, run2.size(), run2.size()));
                }
            }
        }.start();
    }

    /**
     * Stops work and keeps what remains: cancels the YwDownloadTask and pauses its thread, records
     * the pause on the set, cancels analysis, informs the manager and listeners, then stops the
     * pool. Runnables that never started go into pools for setOfflineStart, and running ones are
     * paused through their threads. The loop thread is not quit here.
     */
    @Override
    public synchronized void setOfflinePause(int pauseType, DownloadManager.TimeAndMethod timeAndMethod) {
        timeAndMethod.add("setOfflinePause start");
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        if (thread != null) {
            thread.pause(false);
            thread = null;
        }
        String log;
        boolean pausechange = segmentSet.setPause(pauseType);
        this.pauseType = this.segmentSet.pauseType;
        log = "setOfflinePause:id=" + segmentSet + ",pauseType=" + pauseType + ",pausechange=" + pausechange;
        cancleAnalysis();
        this.pausemethod = timeAndMethod.method;
        downstate = segmentSet.getDownstate();
        manager.pauseOffline(offline, timeAndMethod);
        sendPause();
        int size = pools.size();
        if (pool != null) {
            List<Runnable> list = pool.shutdownNow();
            // Parked runnables have not run yet, so their segments are picked up again when the
            // set is resumed.
            pools.addAll(list);
            for (int i = 0; i < threads.size(); i++) {
                RequestThread thread = threads.get(i);
                thread.pause(true);
            }
            threads.clear();
        }
        timeAndMethod.onEnd();

    }

    @Override
    protected SegmentSet getSegmentSet() {
        return segmentSet;
    }

    @Override
    protected void sendSuccess() {
        super.sendSuccess();
    }

    /**
     * Returns bytes per second since the previous sample and moves the baseline forward. A
     * filelength of 0 only resets the baseline and returns 0, as setOfflineStart and message 2 do.
     * Otherwise filelength and the elapsed ms are added to the set's totals; from SDK 18 the rate
     * uses the app uid's received bytes from TrafficStats, which count all of this app's traffic,
     * and below that it uses filelength. Example: 512000 bytes over 500 ms gives 1024 per ms,
     * times 1000 gives 1024000 bytes per second.
     */
    public long getSpeed(long filelength) {
        int sdk = Build.VERSION.SDK_INT;
        long a = timeAndUidRxBytes[0];
        long time = System.currentTimeMillis();
        long b = (sdk >= 18) ? 1 : 0;
        long mspeed = 0;
        if (filelength == 0) {
            timeAndUidRxBytes[0] = time;
            if (b != 0) {
                timeAndUidRxBytes[1] = TrafficStats.getUidRxBytes(android.os.Process.myUid());
            }
            return 0;
        } else {
            long speedtm = time - a;
            segmentSet.totalsize += filelength;
            segmentSet.totaltime += speedtm;
            String logspeed = "getSpeed:filesize=" + filelength + ",time=" + speedtm;
            if (b != 0) {
                long c = timeAndUidRxBytes[1];
                long d = TrafficStats.getUidRxBytes(android.os.Process.myUid());
                long speedflow = d - c;
                logspeed += ",bytes=" + speedflow;
                try {
                    // Integer division; an elapsed time of 0 throws ArithmeticException, which is
                    // caught and leaves the speed at 0.
                    mspeed = speedflow / (speedtm);
                } catch (Exception e) {
                }
                timeAndUidRxBytes[1] = d;
            } else {
                logspeed += ",sdk<18";
                try {
                    mspeed = filelength / speedtm;
                } catch (Exception e) {
                }
            }
            timeAndUidRxBytes[0] = time;
            mspeed = mspeed * 1000;// 1s=1000ms
            return mspeed;
        }
    }

    /**
     * 取消预分析线程
     */
    private void cancleAnalysis() {
        if (preAnalysisM3u8 != null) {
            preAnalysisM3u8.cancle();
            preAnalysisM3u8 = null;
        }
    }

    /**
     * Forwards each message to a FileReDownLoad made for this OfflineM3u8 and bound to this
     * handler, so every retry run starts with fresh counters, including trycount.
     */
    private static class FileReDownLoadHandler extends Handler {
        FileReDownLoad downLoad;

        FileReDownLoadHandler(Looper looper, OfflineM3u8 file) {
            super(looper);
            downLoad = file.new FileReDownLoad();
            downLoad.handler = this;
        }

        @Override
        public void handleMessage(Message msg) {
            downLoad.handleMessage(msg);
        }
    }

    /**
     * Same start-up as downFile's first round but with FileReDownLoadHandler;
     * FileDownLoad.downloadend also runs it on a RequestThread when segments remain after the
     * first round.
     */
    public Runnable reDownload() {
        return new Runnable() {

            @Override
            public void run() {
                synchronized (OfflineM3u8.this) {
                    String log = "reDownload:id=" + segmentSet.id;
                    if ((downloadThread != null) && (downloadThread.getThreadId() != -1)) {
                        log += ",return";
                    } else {
                        callback.onDownloadStart(segmentSet);
                        downloadThread = new HandlerThread(TAG + ".reDownload");
                        downloadThread.start();
                        handler = new FileReDownLoadHandler(downloadThread.getLooper(), OfflineM3u8.this);
                        handler.sendEmptyMessage(2);
                        log += ",threadId=" + downloadThread.getThreadId();
                    }
                    Loger.d(TAG, log);
                }
            }

        };
    }

    /**
     * Retry run on the loop thread. It resubmits every remaining segment; when a pass has no
     * outstanding results it repeats the pass while segments remain, up to four more times, then
     * ends with message 7, and whatever is still left goes back through manager.reDownload.
     */
    private class FileReDownLoad {
        /**
         * Count of runnables submitted in the pass, decremented as results arrive.
         */
        int size;
        Handler handler;
        String TAG = OfflineM3u8.TAG + "@FileReDownLoad";
        /**
         * Segments whose result is still outstanding in the current pass; the pass is complete
         * when this is empty.
         */
        private Vector<Segment> allitems = new Vector<>();
        /** 重试次数 */
        private int trycount = 0;

        public void handleMessage(Message msg) {
            // obj is null for messages 2 and 7, which return before segment is used.
            Segment segment = (Segment) msg.obj;
            int what = msg.what;
            String log = "";
            boolean cursuccess = false;
            switch (what) {
                case 2:// 开启一个新的任务
                    getSpeed(0);
                    // An empty segments list returns 0, and message 7 ends the run at once because
                    // no result will arrive.
                    size = redownload();
                    if (size == 0) {
                        handler.sendEmptyMessage(7);
                    }
                    return;
                case 4: {
                    // Segment done; removed under the same lock that onDeleteItem uses on
                    // segments.
                    synchronized (segments) {
                        segments.remove(segment);
                    }
                    double speed = getSpeed(segment.filelength);
                    // Example: 1572864 bytes per second is at least 1 MB and shows as 1.50 MB/s;
                    // 524288 shows as 512.00 KB/s.
                    if (speed >= 1024 * 1024) {
                        bps = String.format("%.2f", speed / 1024 / 1024) + " MB/s";
                    } else {
                        bps = String.format("%.2f", speed / 1024) + " KB/s";
                    }
                    segmentSet.bps = bps;
                    segmentSet.addSuccess();
                    // Progress is reported only while the cached downstate is 2; it is refreshed
                    // on start, pause and delete.
                    if (downstate == 2) {
                        onDownloadProgress(segment.dindex, segmentSet.success, segmentSet.totalsize, segmentSet.totaltime, bps);
                    }
                    log = ",success=" + segmentSet.success;
                    cursuccess = true;
                    break;
                }
                case 7:
                    onEnd();
                    return;
                case 8:
                    return;
                // Error result. Codes above 299 fail the set with 11000 added, so 404 becomes
                // 11404, and -3 and -4 fail it with fixed file-not-found codes; these all return
                // before any bookkeeping. Other codes, such as 0 from a non-HTTP error or -1, fall
                // through and leave the segment in segments for another pass.
                case 5: {
                    int code = msg.arg1;
                    if (code > 299) {
                        code = code + 11000;
                        setOfflineError(code, "");
                        return;
                    } else {
                        if (code == -3) {
                            setOfflineError(15000, "DOWN_FAIL_FILENOTFOUND");
                            return;
                        } else if (code == -4) {
                            setOfflineError(15001, "DOWN_FAIL_FILENOTFOUND2");
                            return;
                        } else {
                            log = ",code=" + code;
                        }
                    }
                    break;
                }
                // The segment had already succeeded before this pass: its success is raised again
                // and it leaves segments without calling addSuccess.
                case 6:
                    segment.success++;
                    synchronized (segments) {
                        segments.remove(segment);
                    }
                    log = ",repeat";
                    break;
                // Paused (-2) and no-network (3) results land here and keep the segment for
                // another pass.
                default:
                    log = ",default:fail=" + segmentSet.fail;
                    break;
            }
            // 离线消息通知
            downloadcallback.onDownSegment(segmentSet, segment);
            // Every result that reaches this point removes its segment from the pass's outstanding
            // set.
            allitems.remove(segment);
            // --size is evaluated while building the log text, so this is where the pass counter
            // drops.
            log = "handleMessage:what=" + Offline.codeToString(msg.what) + "," + segmentSet + ",segid=" + segment.id + ",downstate=" + downstate + ",allitems=" + allitems.size() + ",size=" + (--size) + log;
            log += ",segs=" + segments.size() + ",max=" + segmentSet.getMax();
            // Every segment should be counted in success or still be in segments; a mismatch is
            // only logged.
            if ((segmentSet.success + segments.size()) != segmentSet.getMax()) {
                log += ",error";
            }
            // Records this segment's outcome at its dindex position in the set.
            segmentSet.setCharAt(segment.dindex, cursuccess, TAG + "." + msg.what);
            // When the pass has nothing outstanding: with trycount 0 to 3 and segments left,
            // another pass starts, so a run makes at most five passes; otherwise message 7 ends
            // it. Neither message is sent once the loop thread has stopped.
            if (allitems.isEmpty()) {
                if ((trycount < 4) && !segments.isEmpty()) {// 最多重试四次
                    trycount++;
                    if (downloadThread.getThreadId() != -1) {
                        handler.sendEmptyMessage(2);
                    }
                } else if (downloadThread.getThreadId() != -1) {
                    handler.sendEmptyMessage(7);
                }
            }
        }

        /**
         * Quits this loop; clearing downloadThread lets the next downFile or reDownload start a
         * new one. A paused set stops here with neither success nor another retry.
         */
        private void onEnd() {
            handler.getLooper().quit();
            downloadThread = null;
            if (!segmentSet.isPause()) {
                redownloadend();
            }
        }

        private void redownloadend() {
            // Nothing left: the 2 bit of state is set, and success is sent only if the set reports
            // itself complete; segments still left go back to the manager for another re-download.
            if (segments.isEmpty()) {
                segmentSet.state |= 2;
                if (segmentSet.isSuccess()) {
                    sendSuccess();
                }
            } else {
                manager.reDownload(offline);
            }
        }

        /**
         * Copies segments twice, into allitems to track outstanding results and into segments2 to
         * iterate, so later changes to segments do not affect the submission loop. Builds a new
         * pool, submits one FileReRun per segment tagged with the current trycount, then closes
         * the pool to new work.
         */
        private int redownload() {
            long time = System.currentTimeMillis();
            allitems.clear();
            allitems.addAll(segments);
            Vector<Segment> segments2 = new Vector<>();
            segments2.addAll(segments);
            createpool();
            for (int i = 0; i < segments2.size(); i++) {
                Segment filedown = segments2.get(i);
                pool.execute(new FileReRun(filedown).setMethod("redownload:try=" + trycount));
            }
            awaitPoolEnd(allitems);
            return segments2.size();
        }

        /**
         * Runs on a pool thread and reports one segment's outcome to the retry handler as a
         * message; it never changes segments itself.
         */
        public class FileReRun implements RunablePool {
            String TAG = OfflineM3u8.TAG + "@FileReRun";
            Segment segment;
            String method;

            public FileReRun(Segment segment) {
                this.segment = segment;
            }

            @Override
            public RunablePool setMethod(String method) {
                this.method = method;
                return this;
            }

            @Override
            public String toString() {
                return TAG + ",id=" + segment.id + "," + (int) segment.success;
            }

            @Override
            public void run() {
                // A segment already downloaded is reported as 6 without a request.
                if (segment.success > 0) {
                    handler.sendMessage(handler.obtainMessage(6, segment));
                    return;
                }
                // Paused or offline: the attempt is counted in retryCount and reported as -2 or 3
                // without a request.
                if (segmentSet.isPause()) {
                    segment.retryCount++;
                    handler.sendMessage(handler.obtainMessage(-2, segment));
                    return;
                }
                if (!manager.isNetworkAvailable()) {
                    segment.retryCount++;
                    handler.sendMessage(handler.obtainMessage(3, segment));
                    return;
                }
                File saveFile = new File(segment.savePath);
                // The request completes asynchronously; its callbacks still update the segment
                // after the loop has ended but post a result only while the loop thread runs.
                manager.download(segment, saveFile.getPath(), false, new CommonRequestCallBack<File>() {

                    @Override
                    public void onSuccess(File result) {
                        // The segment is updated before posting, so the handler sees the length
                        // and path the request produced.
                        segment.filelength = result.length();
                        segment.success++;
                        segment.savePath = result.getPath();
                        if ((downloadThread != null) && (downloadThread.getThreadId() != -1)) {
                            handler.sendMessage(handler.obtainMessage(4, segment));
                        }
                    }

                    @Override
                    public void onCancelled(org.xutils.xutils.common.Callback.CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        if (throwable instanceof HttpException) {
                            HttpException exception = (HttpException) throwable;
                            int code = exception.getCode();
                            // A code of -1 is not counted in retryCount while every other HTTP
                            // code is; non-HTTP errors are posted with code 0 and not counted
                            // here.
                            boolean connerr = (code == -1);
                            if (!connerr) {
                                segment.retryCount++;
                            }
                            if ((downloadThread != null) && (downloadThread.getThreadId() != -1)) {
                                handler.sendMessage(handler.obtainMessage(5, code, 0, segment));
                            }
                        } else {
                            if ((downloadThread != null) && (downloadThread.getThreadId() != -1)) {
                                handler.sendMessage(handler.obtainMessage(5, 0, 0, segment));
                            }
                        }
                    }

                });
            }

        }

    }

    /**
     * Forwards messages to a FileDownLoad bound to this handler, one per first-round start.
     */
    private static class FileDownLoadHandler extends Handler {
        FileDownLoad downLoad;

        FileDownLoadHandler(Looper looper, OfflineM3u8 file) {
            super(looper);
            downLoad = file.new FileDownLoad();
            downLoad.handler = this;
        }

        @Override
        public void handleMessage(Message msg) {
            downLoad.handleMessage(msg);
        }
    }

    /**
     * First-round state machine on the loop thread. For planPattern 13 it first runs a
     * YwDownloadTask and fetches segments only after that task succeeds; otherwise it fetches at
     * once. A single pass is made, and message 7 then ends the round, after which downloadend
     * either finishes the set or starts reDownload.
     */
    private class FileDownLoad {
        /**
         * Highest YwDownloadTask percentage seen so far; lower reports are ignored.
         */
        int progress;
        /**
         * Count of segments submitted in the pass, decremented per result.
         */
        int size;
        // 分片文件的所有任务列表
        Vector<Segment> allitems = new Vector<>();
        Handler handler;
        String TAG = OfflineM3u8.TAG + "@FileDownLoad";

        public void handleMessage(Message msg) {
            String log;
            int what = msg.what;
            boolean cursuccess = false;
            switch (what) {
                case 2:// 先执行这里
                    getSpeed(0);
                    // planPattern 13 defers download() until the YwDownloadTask reports SUCCESS.
                    if (segmentSet.planPattern == 13) {
                        downloadYW();
                    } else {
                        size = download();
                        if (size == 0) {
                            handler.sendEmptyMessage(7);
                        }
                    }
                    return;
                // Case 4 falls through into the shared result handling with cursuccess set.
                case 4: {
                    cursuccess = true;
                }
                // Messages 5, 6, -2, 3 and any other code share the handling below; only 5 is
                // first checked for codes that fail the whole set.
                case 5:
                default: {
                    if (msg.what == 5) {
                        int code = msg.arg1;
                        // Same mapping as the retry run: 503 becomes 11503, and -3 and -4 become
                        // 15000 and 15001, each failing the set; other codes fall through as a
                        // plain failure.
                        if (code > 299) {
                            code = code + 11000;
                            setOfflineError(code, "");
                            return;
                        } else {
                            if (code == -3) {
                                setOfflineError(15000, "DOWN_FAIL_FILENOTFOUND");
                                return;
                            } else if (code == -4) {
                                setOfflineError(15001, "DOWN_FAIL_FILENOTFOUND2");
                                return;
                            }
                        }
                    }
                    Segment segment = (Segment) msg.obj;
                    allitems.remove(segment);
                    // As in the retry run, the pass counter is decremented while building this
                    // text.
                    log = "handleMessage:what=" + Offline.codeToString(msg.what) + ",item=" + segmentSet + ",segid=" + segment.id + ",downstate=" + downstate + ",allitems=" + allitems.size() + ",size=" + (--size);
                    // Only a success removes the segment from segments; failures, and segments
                    // reported as 6, stay there for the retry run.
                    if (cursuccess) {
                        double speed = getSpeed(segment.filelength);
                        if (speed >= 1024 * 1024) {
                            bps = String.format("%.2f", speed / 1024 / 1024) + " MB/s";
                        } else {
                            bps = String.format("%.2f", speed / 1024) + " KB/s";
                        }
                        segmentSet.bps = bps;
                        segments.remove(segment);
                        segmentSet.addSuccess();
                        if (downstate == 2) {
                            onDownloadProgress(segment.dindex, segmentSet.success, segmentSet.totalsize, segmentSet.totaltime, bps);
                        }
                        log += ",success=" + segmentSet.success;
                    } else {
                        log += ",fail=" + segmentSet.fail;
                    }
                    log += ",segments=" + segments.size() + ",max=" + segmentSet.getMax();
                    if ((segmentSet.success + segments.size()) != segmentSet.getMax()) {
                        log += ",error";
                    }
                    segmentSet.setCharAt(segment.dindex, cursuccess, TAG + "." + Offline.codeToString(msg.what));
                    // 离线消息通知
                    downloadcallback.onDownSegment(segmentSet, segment);
                    // The round ends once every submitted segment has reported, even if some
                    // failed; there is no retry inside the first round.
                    if (allitems.isEmpty()) {
                        if (downloadThread != null && downloadThread.getThreadId() != -1) {
                            handler.sendEmptyMessage(7);
                        }
                    }
                    return;
                }
                case 7:
                    onEnd();
                    return;
                case 8:
                    return;
            }

        }

        /**
         * Runs a YwDownloadTask on its own RequestThread, guarded by thread so that only one is
         * started at a time. RUNNING updates progress at most every 600 ms, ERROR fails the set
         * through setOfflineError, and SUCCESS calls download() to fetch the segments.
         */
        private void downloadYW() {
            if (thread != null) {
                return;
            }
            // Reset so the first RUNNING report is not throttled and measures its bytes from zero.
            lastUpdateTime = 0;
            lastUpdateSize = 0;
            thread = new RequestThread(new Runnable() {
                @Override
                public void run() {
                    // 任务回调
                    TaskCallback taskCallback = new TaskCallback() {
                        @Override
                        public void callback(IDownloadTask task, YwDownloadMsg msg) {
                            if (msg.downloadState == YwDownloadMsg.DownloadState.RUNNING) {

                                if (progress > msg.progress) {
                                    return;
                                }
                                progress = msg.progress;
                                long time = System.currentTimeMillis();
                                if (time - lastUpdateTime >= 600) {
                                    // Bytes received since the last report, which getSpeed also
                                    // adds to the set's totals.
                                    final double speed = getSpeed(msg.currentLength - lastUpdateSize);
                                    String bps;
                                    if (speed >= 1024 * 1024) {
                                        bps = String.format("%.2f", speed / 1024 / 1024) + " MB/s";
                                    } else {
                                        bps = String.format("%.2f", speed / 1024) + " KB/s";
                                    }
                                    // Converts the percentage into segments and reports half of
                                    // it, filling the first half of the range: progress 50 with
                                    // getMax() 200 gives 100, reported as 50.
                                    int success = (int) ((msg.progress / 100.0f) * (segmentSet.getMax()));
                                    OfflineM3u8.this.callback.onDownloadProgress(0, success / 2, segmentSet.totalsize, segmentSet.totaltime, bps);
                                    lastUpdateTime = time;
                                    lastUpdateSize = msg.currentLength;
                                }
                            } else if (msg.downloadState == YwDownloadMsg.DownloadState.ERROR) {
                                // Each error is reported through DownloadLogReporter before being
                                // mapped to a code for the whole set.
                                final Throwable throwable = msg.exception;
                                DownloadLogReporter.reportLog(this.getClass().getSimpleName(), segmentSet.vSectionID, throwable);
                                if (throwable instanceof HttpException) {
                                    HttpException exception = ((HttpException) msg.exception);
                                    final int code = exception.getCode();
                                    // Codes above 299 except 416 fail the set with 13000 added, so
                                    // 500 becomes 13500. 416 and codes not matched below fail it
                                    // as 16000.
                                    if (code > 299 && code != 416) {
                                        int dcode = code + 13000;
                                        setOfflineError(dcode, exception.getMessage());
                                    } else if (code == -3) {
                                        setOfflineError(15000, "DOWN_FAIL_FILENOTFOUND");
                                    } else if (code == -4) {
                                        setOfflineError(15001, "DOWN_FAIL_FILENOTFOUND2");
                                    } else {
                                        setOfflineError(16000, exception.getMessage());
                                    }
                                } else if (msg.exception instanceof UnknownException) {
                                    setOfflineError(16000, msg.exception.getMessage());
                                } else if (msg.exception instanceof ServerException) {
                                    ServerException exception = ((ServerException) msg.exception);
                                    setOfflineError(exception.code, exception.getMessage());
                                } else {
                                    setOfflineError(16000, throwable.getMessage());
                                }
                            } else if (msg.downloadState == YwDownloadMsg.DownloadState.SUCCESS) {
                                DownloadLogReporter.reportLog(this.getClass().getSimpleName(), segmentSet.vSectionID, "下载成功");
                                // Second stage: fetch the segments with the normal pass counting;
                                // with none left the round ends at once.
                                size = download();
                                if (size == 0) {
                                    handler.sendEmptyMessage(7);
                                }
                            }
                        }
                    };
                    downloadTask = new YwDownloadTask(segmentSet, new DownLoadHttpManager(BaseApplication.getContext()), manager, taskCallback);
                    downloadTask.start();
                    DownloadLogReporter.reportLog(this.getClass().getSimpleName(), segmentSet.vSectionID,
                            "创建下载任务开始下载 - 》 planPattern ：" + segmentSet.planPattern);
                }
            });
            thread.start();
        }

        private void onEnd() {
            handler.getLooper().quit();
            downloadThread = null;
            if (!segmentSet.isPause()) {
                downloadend();
            }

        }

        // 首轮下载结束
        private void downloadend() {
            // Segments left after the first round go to reDownload on a new RequestThread; onEnd
            // has already quit this loop and set downloadThread to null, which reDownload needs
            // before it starts a loop.
            if (segments.isEmpty()) {
                segmentSet.state |= 2;
                if (segmentSet.isSuccess()) {
                    sendSuccess();
                }
            } else {
                RequestThread thread = new RequestThread(reDownload());
                thread.start();
            }

        }

        /**
         * Same pass setup as the retry run's redownload: outstanding set, snapshot, new pool, one
         * FileRun per segment, then awaitPoolEnd.
         */
        private int download() {
            long time = System.currentTimeMillis();
            allitems.clear();
            allitems.addAll(segments);// allitems成为了任务的容器 包括正在下载和还未开始下载的文件
            Vector<Segment> segments2 = new Vector<>();
            segments2.addAll(segments);// segments是待下载文件
            createpool();
            for (int i = 0; i < segments2.size(); i++) {
                Segment filedown = segments2.get(i);
                pool.execute(new FileRun(filedown).setMethod("download"));
            }
            awaitPoolEnd(allitems);
            return segments2.size();
        }

        /**
         * Pool-thread worker for the first round: posts 6 for a segment already downloaded, -2
         * when paused, 3 when offline, and otherwise requests the segment and posts 4 or 5.
         */
        private class FileRun implements RunablePool {
            String TAG = OfflineM3u8.TAG + "@FileRun";
            Segment segment;
            String method;

            public FileRun(Segment segment) {
                this.segment = segment;
            }

            @Override
            public RunablePool setMethod(String method) {
                this.method = method;
                return this;
            }

            @Override
            public String toString() {
                return TAG + ",id=" + segment.id + "," + (int) segment.success;
            }

            @Override
            public void run() {
                if (segment.success > 0) {
                    if (downloadThread != null) {
                        downloadThread.getThreadId();
                    }
                    handler.sendMessage(handler.obtainMessage(6, segment));
                    return;
                }
                if (segmentSet.isPause()) {
                    segment.retryCount++;
                    handler.sendMessage(handler.obtainMessage(-2, segment));
                    return;
                }
                if (!manager.isNetworkAvailable()) {
                    segment.retryCount++;
                    handler.sendMessage(handler.obtainMessage(3, segment));
                    return;
                }
                File saveFile = new File(segment.savePath);
                manager.download(segment, saveFile.getPath(), false, new CommonRequestCallBack<File>() {

                    @Override
                    public void onSuccess(File result) {
                        segment.filelength = result.length();
                        segment.success++;
                        segment.savePath = result.getPath();
                        if ((downloadThread != null) && (downloadThread.getThreadId() != -1)) {
                            handler.sendMessage(handler.obtainMessage(4, segment));
                        }
                    }

                    @Override
                    public void onCancelled(org.xutils.xutils.common.Callback.CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        // -1 is left out of retryCount; here, unlike in FileReRun, a non-HTTP
                        // error also counts as a retry.
                        if (throwable instanceof HttpException) {
                            HttpException exception = (HttpException) throwable;
                            int code = exception.getCode();
                            boolean connerr = (code == -1);
                            if (!connerr) {
                                segment.retryCount++;
                            }
                            if ((downloadThread != null) && (downloadThread.getThreadId() != -1)) {
                                handler.sendMessage(handler.obtainMessage(5, code, 0, segment));
                            }
                        } else {
                            segment.retryCount++;
                            if ((downloadThread != null) && (downloadThread.getThreadId() != -1)) {
                                handler.sendMessage(handler.obtainMessage(5, 0, 0, segment));
                            }
                        }
                    }

                });
            }

        }

    }
}
