/*
 * Runs downloads one at a time from a pool keyed by each task's getTaskMac. addTask adds a task
 * only if its key is absent, and starts a download only when the pool was empty. Each finished
 * download, whether it succeeds or fails, removes its task, notifies its callback, then calls
 * startTask for the next pooled entry, until the pool is empty. sLock guards adds, removals and
 * the choice of the next task. The next task follows the ConcurrentHashMap's iteration order, not
 * insertion order.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.downloadmanager;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.http.BaseHttp;
import com.evrirex.common.http.DownloadCallBack;
import com.evrirex.common.network.download.DownLoadInfo;
import com.evrirex.common.network.download.DownLoader;
import com.evrirex.common.network.download.DownloadListener;

import java.io.File;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

public class DownloadManager {
    /**
     * Keys are getTaskMac values: the URL for a plain task, "face-" or "theme-" plus an id for the
     * subclasses.
     */
    private ConcurrentHashMap<String, DownloadTask> downloadPool = new ConcurrentHashMap<>();
    private Object sLock = new Object();
    /**
     * Holds only the most recently started call, which disposeTask cancels.
     */
    private Call call;

    private BaseHttp downloader;

    private DownloadManager() {
        downloader = new BaseHttp(BaseApplication.getInstance().getApplication());
    }

    private static class Holder {
        static DownloadManager downloadManager = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return Holder.downloadManager;
    }

    /**
     * 添加一条下载任务
     */
    public boolean addTask(DownloadTask task) {
        synchronized (sLock) {
            boolean contains = downloadPool.containsKey(task.getTaskMac());
            if (!contains) {
                // Checked before the put because a non-empty pool means a download chain is
                // already running. Example: A is downloading and B is added, so idle is false and
                // B waits until A's handler calls startTask.
                boolean idle = downloadPool.isEmpty();
                downloadPool.put(task.getTaskMac(), task);
                if (idle) {
                    startTask();
                }
                return true;
            }
            return false;
        }
    }

    private void startTask() {
        synchronized (sLock) {
            Set<String> urlKeySet = downloadPool.keySet();
            Iterator<String> it = urlKeySet.iterator();
            // An empty pool ends the chain; the next addTask restarts it.
            if (!it.hasNext()) {
                return;
            }
            // This key may be a "face-" or "theme-" key rather than a URL; the download address is
            // read from the params below.
            String url = it.next();
            DownloadTask task = downloadPool.get(url);
            DownloadCallback callback = task.getCallback();
            DownloadParams params = task.getParams();
            // The failure handler deletes this same path, so a partial file is not left behind.
            String path = params.getFolder() + File.separator + params.getFileName();

            String url2 = task.getParams().getUrl();

            call = downloader.download(url2, path, new DownloadCallBack() {

                @Override
                protected void onDownloadSuccess() {
                    // removeTask returns null if the task was already dropped, for example by
                    // disposeTask, and then the callback is skipped.
                    DownloadTask downloadTask = removeTask(task);
                    if (downloadTask != null) {
                        if (callback != null) {
                            callback.onSuccess(task);

                        }
                    }
                    // Success moves on to the next pooled task, as does failure.
                    startTask();
                }

                @Override
                protected void onDownloading(long progress, long total) {
                    if (callback != null) {
                        callback.onProgress(progress, total);
                    }
                }

                @Override
                protected void onDownloadFailed() {
                    DownloadTask downloadTask = removeTask(task);
                    if (downloadTask != null) {
                        if (callback != null) {
                            callback.onFailure(task);
                        }
                    }
                    new File(path).delete();
                    startTask();
                }
            });

            DownLoadInfo downLoadInfo = DownLoadInfo.createFileInfo(params.getUrl(), params.getFolder(), params.getFileName(), params.getFileMac());
            DownLoader downLoader = new DownLoader(downLoadInfo);
            downLoader.start(new DownloadListener() {
                @Override
                public void onStart(String taskMac) {
                }

                @Override
                public void onProgressChange(long progress, long max) {
                }

                @Override
                public void onSuccess(String taskMac, String localDownPath) {
                }

                @Override
                public void onFail(int errCode) {
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    public DownloadTask removeTask(DownloadTask task) {
        synchronized (sLock) {
            return downloadPool.remove(task.getTaskMac());
        }
    }

    /**
     * Clearing first means that if the cancelled call's handler still runs, its removeTask returns
     * null and its startTask finds nothing to start.
     */
    public void disposeTask() {
        downloadPool.clear();
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * True while a task is queued or downloading; it turns false before the task's callback runs.
     */
    public boolean hasTask(String taskMac) {
        if (downloadPool.containsKey(taskMac)) {
            return true;
        }
        return false;
    }
}
