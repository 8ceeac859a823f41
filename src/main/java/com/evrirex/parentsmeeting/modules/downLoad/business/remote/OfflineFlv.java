/*
 * Downloads one SegmentSetFlv item on its own RequestThread and passes progress, success, pause
 * and errors to the shared callback and manager. downFile builds the job: it picks a download task
 * by planPattern, and a TaskCallback turns each task message into a progress report, an error
 * code, a retry or completion. The thread field marks the one live download and is guarded by this
 * object's monitor. Start, pause, delete and the callback all check or clear that field, so
 * messages from a stale thread are ignored. getSpeed keeps a timestamp and byte baseline between
 * calls, and setOfflineStart resets it before each run.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import android.net.TrafficStats;
import android.os.Build;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.util.CourseResourceUtil;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DownloadLogReporter;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.YwDownloadMsg;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback.TaskCallback;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.exception.ServerException;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.exception.UnknownException;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.task.BigLiveDownloadTask;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.task.IDownloadTask;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.task.YwDownloadTask;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetFlv;
import com.evrirex.parentsmeeting.modules.downLoad.http.DownLoadHttpManager;

import java.io.File;

import org.xutils.xutils.ex.HttpException;

public class OfflineFlv extends OfflineFile {
    /**
     * The item being downloaded; its savepath, url, sizes, state bits and pause flag are read and
     * written here.
     */
    SegmentSetFlv flv;
    /**
     * The request thread now downloading, or null when none is; it is read and changed only while
     * holding this object's lock.
     */
    RequestThread thread;
    private long totaltime;
    long lastUpdateTime = 0l;
    /**
     * Retries left for errors that are not mapped to a code; setOfflineStart resets it to 4.
     */
    int tryCount = 4;
    /**
     * The task started on the latest thread; pause and delete cancel it.
     */
    private IDownloadTask downloadTask;
    private String TAG = "OfflineFlv";

    /**
     * Creates the save directory and its parents up front, so the task has a place to write.
     */
    public OfflineFlv(SegmentSetFlv flv1) {
        super();
        flv = flv1;
        File f = new File(flv.savepath);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    @Override
    public SegmentSet getSegmentSet() {
        return flv;
    }

    @Override
    public void prepare(long timeDelta) {
        // Sets bit 1 of the state before handing the item to the manager.
        flv.state |= 1;
        manager.dispose(offline);
    }

    @Override
    public Runnable downFile() {
        // A blank url cannot be downloaded, so the job only reports error 12000 when run.
        if (XesStringUtils.isSpace(flv.getUrl())) {
            return new Runnable() {
                @Override
                public void run() {
                    setOfflineError(12000, "url=null");
                }
            };
        }
        return new Runnable() {
            @Override
            public void run() {
                synchronized (OfflineFlv.this) {
                    // A live thread means a download is already running; returning here keeps two
                    // threads from writing the same item.
                    if (thread != null) {
                        return;
                    }
                    // Clearing the throttle stamp lets the first progress message of the new run
                    // be reported at once.
                    lastUpdateTime = 0l;
                    thread = new RequestThread(new Runnable() {
                        @Override
                        public void run() {

                            TaskCallback taskCallback = new TaskCallback() {
                                @Override
                                public void callback(IDownloadTask task, YwDownloadMsg msg) {
                                    if (msg.downloadState == YwDownloadMsg.DownloadState.RUNNING) {
                                        flv.current = msg.currentLength;
                                        flv.totalsize = msg.totalLength;
                                        long currentuTimeMillis = System.currentTimeMillis();
                                        // Sizes are stored on every RUNNING message, but progress
                                        // goes out at most once per 600 ms.
                                        if (currentuTimeMillis - lastUpdateTime >= 600l) {
                                            lastUpdateTime = currentuTimeMillis;
                                            flv.getProgress();
                                            double speed = getSpeed(msg.currentLength);
                                            String speedStr;
                                            // Example: 50000 bytes over 500 ms gives 100000 B/s,
                                            // which is under 1 MiB/s, so it shows as "97.66 KB/s".
                                            if (speed >= 1024 * 1024) {
                                                speedStr = String.format("%.2f", speed / 1024 / 1024) + " MB/s";
                                            } else {
                                                speedStr = String.format("%.2f", speed / 1024) + " KB/s";
                                            }
                                            callback.onDownloadProgress(
                                                    1,
                                                    msg.currentLength, msg.totalLength, flv.totaltime, speedStr);
                                        }
                                    } else if (msg.downloadState == YwDownloadMsg.DownloadState.ERROR) {
                                        Throwable exception = msg.exception;
                                        // Every error is logged with the section id before it is
                                        // classified.
                                        DownloadLogReporter.reportLog(this.getClass().getSimpleName(), flv.vSectionID, exception);
                                        synchronized (OfflineFlv.this) {
                                            // Messages from a thread that is no longer the
                                            // recorded one are dropped, so a paused or replaced
                                            // run cannot clear the live thread or report its
                                            // error.
                                            if (Thread.currentThread() != thread) {
                                                return;
                                            }
                                            thread = null;
                                        }
                                        if (msg.exception instanceof HttpException) {
                                            HttpException httpException = (HttpException) msg.exception;
                                            int code = httpException.getCode();
                                            // HTTP codes above 299, except 416, become 13000 plus
                                            // the code, so 404 gives 13404; -3 and -4 map to 15000
                                            // and 15001, and 416 or any other code falls through
                                            // to the retry below.
                                            if (code > 299 && code != 416) {
                                                code = code + 13000;
                                                setOfflineError(code, httpException.getMessage());
                                                return;
                                            } else if (code == -3) {
                                                setOfflineError(15000, "DOWN_FAIL_FILENOTFOUND");
                                                return;
                                            } else if (code == -4) {
                                                setOfflineError(15001, "DOWN_FAIL_FILENOTFOUND2");
                                                return;
                                            }
                                        } else if (msg.exception instanceof UnknownException) {
                                            // Unknown failures are reported as 16000 without a
                                            // retry, and server errors pass their own code
                                            // through.
                                            setOfflineError(16000, msg.exception.getMessage());
                                            return;
                                        } else if (msg.exception instanceof ServerException) {
                                            ServerException serverException = (ServerException) msg.exception;
                                            setOfflineError(serverException.code, serverException.getMessage());
                                            return;
                                        }
                                        // Other errors restart the download while not paused, at
                                        // most tryCount times. thread is already null, so downFile
                                        // starts a fresh one. Once the retries are used up the error
                                        // is reported as 16000.
                                        if (!flv.isPause()) {
                                            if (tryCount > 0) {
                                                tryCount--;
                                                downFile().run();
                                            } else {
                                                setOfflineError(16000, exception.getMessage());
                                            }
                                        }
                                    } else if (msg.downloadState == YwDownloadMsg.DownloadState.CANCELED) {
                                        synchronized (OfflineFlv.this) {
                                            // Only the recorded thread clears itself on cancel; a
                                            // cancel from an older thread leaves the current one
                                            // alone.
                                            if (Thread.currentThread() != thread) {
                                                // 防止暂停请求失败后,再重启会同时运行两个线程;
                                            } else {
                                                thread = null;
                                            }
                                        }
                                    } else if (msg.downloadState == YwDownloadMsg.DownloadState.SUCCESS) {
                                        DownloadLogReporter.reportLog(this.getClass().getSimpleName(), flv.vSectionID, "下载成功");
                                        synchronized (OfflineFlv.this) {
                                            if (Thread.currentThread() != thread) {
                                                // 防止暂停请求失败后,再重启会同时运行两个线程;
                                                return;
                                            }
                                            thread = null;
                                            // Speed for the final report is measured against the
                                            // full size, and progress is sent as total of total
                                            // before bit 2 of the state is set and success is
                                            // sent.
                                            double speed = getSpeed(flv.totalsize);
                                            String speedStr;
                                            if (speed >= 1024 * 1024) {
                                                speedStr = String.format("%.2f", speed / 1024 / 1024) + " MB/s";
                                            } else {
                                                speedStr = String.format("%.2f", speed / 1024) + " KB/s";
                                            }
                                            callback.onDownloadProgress(
                                                    1,
                                                    flv.totalsize, flv.totalsize, flv.totaltime, speedStr);
                                            flv.state |= 2;
                                            sendSuccess();
                                        }
                                    }
                                }
                            };
                            // planPattern 13 selects YwDownloadTask and every other value selects
                            // BigLiveDownloadTask; both get the item, a fresh DownLoadHttpManager,
                            // the manager and the callback above.
                            int planPattern = flv.planPattern;

                            if (planPattern == 13) {
                                downloadTask = new YwDownloadTask(flv, new DownLoadHttpManager(BaseApplication.getContext()), manager, taskCallback);
                            } else {
                                downloadTask = new BigLiveDownloadTask(flv, new DownLoadHttpManager(BaseApplication.getContext()), manager, taskCallback);
                            }
                            DownloadLogReporter.reportLog(this.getClass().getSimpleName(), flv.vSectionID, "创建下载任务开始下载 - 》 planPattern ：" + planPattern);
                            downloadTask.start();
                        }
                    });
                    thread.start();
                }
            }

        };
    }

    /**
     * 网络速度
     */
    private long[] timeAndUidRxBytes = {0, 0};

    /**
     * Returns bytes per second since the previous call and adds the elapsed time to flv.totaltime.
     * timeAndUidRxBytes holds the last timestamp and byte count. A filesize of 0 only resets that
     * baseline and returns 0.
     */
    public long getSpeed(long filesize) {
        int uidportMethodini = Build.VERSION.SDK_INT;//api版本号
        // From API 18 the app's received bytes from TrafficStats are used, which count all traffic
        // of this uid; older versions use the growth of filesize.
        int uidportMethod = uidportMethodini >= 18 ? 1 : 0;
        long lastTimeStamp = timeAndUidRxBytes[0];
        long newTimeStamp = System.currentTimeMillis();
        if (filesize == 0) {
            timeAndUidRxBytes[0] = newTimeStamp;
            if (uidportMethod != 0) {
                timeAndUidRxBytes[1] = TrafficStats.getUidRxBytes(android.os.Process.myUid());
            }
            return 0;
        }
        long time = newTimeStamp - lastTimeStamp;
        flv.totaltime += time;
        String debug = "getSpeed:filesize=" + filesize + ",time=" + time;
        long speed;
        if (uidportMethod != 0) {
            long lastTotalRxBytes = timeAndUidRxBytes[1];
            long newTotalRxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
            long bytes = newTotalRxBytes - lastTotalRxBytes;
            // Dividing by at least 1 ms avoids a division by zero when two calls land in the same
            // millisecond; the result is in bytes per ms, hence the final times 1000.
            speed = bytes / Math.max(time, 1);
            timeAndUidRxBytes[1] = newTotalRxBytes;
            debug += ",bytes=" + bytes;
        } else {
            long bytes = filesize - timeAndUidRxBytes[1];
            speed = bytes / Math.max(time, 1);
            timeAndUidRxBytes[1] = filesize;
            debug += ",sdk<18";
        }
        timeAndUidRxBytes[0] = newTimeStamp;
        return speed * 1000;//byte/ms→byte/s
    }

    @Override
    public synchronized void setOfflinePause(int processId, DownloadManager.TimeAndMethod gh) {
        flv.setPause(processId);
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        if (thread != null) {
            // Passing false leaves any result file on disk.
            thread.pause(false);
            thread = null;
        }
        manager.pauseOffline(offline, gh);
        sendPause();
        gh.onEnd();
    }

    @Override
    public synchronized void setOfflineStart() {
        getSpeed(0);
        flv.setStart();
        tryCount = 4;
        if (thread == null) {
            downFile().run();
        }
        sendStart();
    }

    @Override
    public void setOfflineError(int errorCode, String description) {
        sendError(errorCode, description);
    }

    @Override
    public void onDeleteItem() {
        // The task and thread are stopped under the lock first; pause(true) also deletes the
        // thread's result file if it has one.
        synchronized (this) {
            if (downloadTask != null) {
                downloadTask.cancel();
            }
            if (thread != null) {
                thread.pause(true);
                thread = null;
            }
        }
        // Removes the downloaded file, then the course resource, message and post data folders for
        // the section.
        File local = new File(flv.savepath, flv.fileName);
        local.delete();
        //删除课件文件夹
        XesFileUtils.deleteDir(CourseResourceUtil.getCourseResDirByPlanId(flv.getvSectionID()));
        //删除二进制文件夹
        XesFileUtils.deleteDir(CourseResourceUtil.getHisBinaryMsgDownloadDir(flv.getvSectionID()));
        XesFileUtils.deleteDir(CourseResourceUtil.getPostDataDir(flv.getvSectionID()));
    }
}
