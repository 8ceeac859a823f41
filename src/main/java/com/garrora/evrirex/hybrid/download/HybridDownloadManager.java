/*
 * Starts a package download through a shared queue keyed by URL, and when the zip arrives, checks
 * its MD5 and unpacks it into a folder beside it. The caller's adapter hears the download events
 * first (start, progress, then complete or error). After complete it hears either md5CheckFail
 * followed by zipFinish(false), or zipStart followed by zipFinish with the unzip's result. An
 * optional strategy set through setStrategy can refuse a download before it is queued, and a
 * refused download gets no callback at all.
 */
package com.garrora.evrirex.hybrid.download;

import android.text.TextUtils;

import com.garrora.evrirex.hybrid.api.download.TalDownloadCallback;
import com.garrora.evrirex.hybrid.api.download.TalDownloadStrategy;
import com.garrora.evrirex.hybrid.api.download.TalDownloadTask;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.utils.HybridFileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Downloads packages one at a time (a package for a page being opened goes first), checks the
 * zip against its MD5 and unzips it into its folder.
 */
public class HybridDownloadManager {

    private static final HybridTaskManager TASKS = new HybridTaskManager();

    /**
     * Volatile so that a strategy set on one thread is seen by downloads started on another; null
     * lets every download through.
     */
    private static volatile TalDownloadStrategy strategy;

    public static void setStrategy(TalDownloadStrategy downloadStrategy) {
        strategy = downloadStrategy;
    }

    /**
     * @param appPath    the app's folder of packages
     * @param folderName the new package's folder in it
     * @param integrity  the zip's MD5; empty skips the check
     * @param isHigh     whether a page waits for it
     */
    public static void download(final String url, final String appPath, final String folderName, final String integrity,
                                boolean isHigh, final HybridResourceCallbackAdapter callback) {
        // An empty URL returns at once without any callback, so the caller is never told.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Read once into a local so a concurrent setStrategy cannot turn the value null between
        // the check and the call.
        TalDownloadStrategy current = strategy;
        if (current != null && !current.allowDownload(url, isHigh)) {
            HybridLogManager.i("download not allowed now: " + url);
            return;
        }
        // The zip sits beside its package folder: with folderName "v2", appPath/v2.zip unpacks
        // into appPath/v2.
        final File zip = new File(appPath, folderName + ".zip");
        TalDownloadTask task = new TalDownloadTask(url, zip, new TalDownloadCallback() {
            @Override
            public void start(String u) {
                callback.start(u);
            }

            @Override
            public void progress(long contentLength, long bytesRead) {
                callback.progress(contentLength, bytesRead);
            }

            @Override
            public void complete(String u, String path) {
                callback.complete(u, path);
                // The URL's queue entry is finished before the MD5 check and unzip, so a failing
                // check or unzip still clears it.
                TASKS.finish(url);
                unpack(zip, new File(appPath, folderName), folderName, integrity, callback);
            }

            @Override
            public void error(Throwable throwable) {
                callback.error(throwable);
                // The entry is also finished on error, so a failed download leaves no entry under
                // its URL.
                TASKS.finish(url);
            }
        });
        TASKS.put(url, task, isHigh);
        TASKS.nextTask();
    }

    private static void unpack(File zip, File folder, String folderName, String integrity, HybridResourceCallbackAdapter callback) {
        // An empty integrity skips the check; otherwise the comparison ignores case, so an
        // upper-case MD5 still matches. On a mismatch the zip is deleted and the existing folder
        // is left as it was.
        if (!TextUtils.isEmpty(integrity) && !integrity.equalsIgnoreCase(HybridFileUtil.md5(zip))) {
            callback.md5CheckFail(zip.getAbsolutePath());
            callback.zipFinish(false, folderName);
            zip.delete();
            return;
        }
        callback.zipStart(zip.getAbsolutePath());
        boolean success;
        try {
            // The folder is emptied first so files from an earlier unzip cannot mix with the new
            // ones; a failed unzip deletes it again so no partial package remains.
            HybridFileUtil.delete(folder);
            HybridFileUtil.unzip(zip, folder);
            success = true;
        } catch (IOException e) {
            HybridLogManager.e("unzip failed: " + e);
            HybridFileUtil.delete(folder);
            success = false;
        }
        // The zip is deleted on success and on failure alike; only the unpacked folder is kept.
        zip.delete();
        callback.zipFinish(success, folderName);
    }
}
