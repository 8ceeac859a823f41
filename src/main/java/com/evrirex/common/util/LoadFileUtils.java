/*
 * Fetches data files from a server into a fixed download folder and finds app cache folders.
 * loadFileFromServer checks the file info, clears any old temp file, and starts a download into
 * "<target>.tmp". The listener then turns byte counts into percent progress, checks the md5 on
 * completion, and moves the temp file over the target only when it matches. Outcomes reach the
 * callback through AppMainHandler, but invalid input fails at once on the caller's thread. Error
 * codes are -1 for missing info or a failed download, -2 for an md5 mismatch and -3 for a failed
 * move.
 */
package com.evrirex.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.DownLoadFileInfo;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.file.XesFilePathProvider;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.taldownload.Downloader;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleTaskListener;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;

import java.io.File;

/**
 * Cache folders of the app, and the data files it loads from the server (into the module
 * download folder, where the pages read them).
 */
public class LoadFileUtils {

    /**
     * Relative folder handed to XesFilePathProvider.getModulePath; every loaded file lands there.
     */
    private static final String LOAD_FILE_DIR = "xuesersi/download";

    /**
     * A named folder in the app's cache (on the external storage when there is one), made if
     * missing; null when it cannot be made.
     */
    public static File geCacheFile(Context context, String name) {
        // Falls back to the internal cache when getExternalCacheDir returns null, for example when
        // external storage is not mounted.
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        File dir = new File(cache, name);
        // An existing folder is returned as is; null only when it is missing and mkdirs fails.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * Where a data file from the server is kept.
     */
    public static String getLoadFilePath(String fileName) {
        // fileName is appended directly, with no separator added here.
        return XesFilePathProvider.getModulePath(LOAD_FILE_DIR) + fileName;
    }

    /**
     * Downloads the file next to its place and moves it there once its md5 matches. The callback
     * runs on the main thread.
     */
    public static void loadFileFromServer(Context context, final DownLoadFileInfo info, final LoadFileCallBack callBack) {
        // Fails synchronously on the calling thread, before start(), unlike every later callback,
        // which is posted.
        if (info == null || TextUtils.isEmpty(info.fileUrl) || TextUtils.isEmpty(info.fileName)) {
            callBack.fail(-1, "no file info");
            return;
        }
        final File target = new File(getLoadFilePath(info.fileName));
        // The download goes to a sibling temp file, so the target is only ever replaced by a
        // whole, checked file.
        final File temp = new File(target.getPath() + ".tmp");
        // Removes any file left at the temp path by an earlier run before downloading into it.
        if (temp.exists()) {
            temp.delete();
        }
        callBack.start();
        Downloader.creator(context).load(info.fileUrl)
                .setFilePath(temp.getPath())
                .addListener(new SimpleTaskListener() {
                    @Override
                    public void onTaskRunning(AbsTask task, String filePath, final long currentSize) {
                        // Progress is skipped while the total size is unknown (0 or less).
                        final long total = task.getFileSize();
                        if (total > 0) {
                            AppMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Converted to percent with max fixed at 100; for example, 512
                                    // of 2048 bytes gives 25.0.
                                    callBack.progress(currentSize * 100f / total, 100);
                                }
                            });
                        }
                    }

                    @Override
                    public void onTaskComplete(AbsTask task) {
                        // Runs on the listener's thread, not the main thread. An empty fileMd5
                        // skips the check, and the comparison ignores case.
                        final boolean md5Right = TextUtils.isEmpty(info.fileMd5)
                                || info.fileMd5.equalsIgnoreCase(XesFileUtils.getFileMD5ToString(temp));
                        // The && short-circuits, so no move is attempted after an md5 mismatch; a
                        // failed move leaves md5Right true and yields -3.
                        final boolean moved = md5Right && XesFileUtils.moveFile(temp, target);
                        if (!moved) {
                            temp.delete();
                        }
                        AppMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (moved) {
                                    callBack.success();
                                } else {
                                    callBack.fail(md5Right ? -3 : -2, md5Right ? "move failed" : "md5 mismatch");
                                }
                            }
                        });
                    }

                    @Override
                    public void onTaskFail(AbsTask task, final String msg) {
                        // The partial temp file is dropped, and the target keeps whatever it held
                        // before.
                        temp.delete();
                        AppMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.fail(-1, msg);
                            }
                        });
                    }
                })
                .start();
    }
}
