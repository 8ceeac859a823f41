/*
 * Turns a finished face-prop download into two abstract events that subclasses implement. On
 * success it hands the downloaded file and its folder to ZipUtils.zipFile. When that reports
 * success it calls onSuccess with the task and prop; when it reports failure it calls onFailure
 * with the message and deletes the prop's face-prop folder. On a download failure it deletes that
 * folder and reports a fixed message.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.downloadmanager;

import com.evrirex.common.util.zip.ZipCallBack;
import com.evrirex.common.util.zip.ZipUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationFaceProp;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorFileUtils;

import java.io.File;

public abstract class PropDownloadCallback implements DownloadCallback {
    private OrationFaceProp prop;

    public PropDownloadCallback(OrationFaceProp prop) {

        this.prop = prop;
    }

    @Override
    public void onSuccess(DownloadTask task) {

        // Rebuilds the same folder-plus-name path DownloadManager wrote to.
        String filePath = task.getParams().getFolder() + File.separator + task.getParams().getFileName();
        String dirPath = task.getParams().getFolder();
        ZipUtils.zipFile(new File(filePath), new File(dirPath), new ZipCallBack() {
            @Override
            public void onDataSucess() {
                onSuccess(task, prop);
            }

            @Override
            public void onDataFail(int httpCode, String message) {
                onFailure(task, message);
                // The folder is deleted after subscribers are told, so a subscriber still sees the
                // files on disk.
                deleteDir(new File(OratorFileUtils.getFacePropDir(prop)));
            }

            @Override
            public void onProgressUpdate(Integer... values) {

            }
        });
    }

    @Override
    public void onFailure(DownloadTask task) {
        deleteDir(new File(OratorFileUtils.getFacePropDir(prop)));

        onFailure(task,"下载失败");
    }

    @Override
    public void onProgress(long progress, long max) {

    }

    public abstract void onSuccess(DownloadTask task, OrationFaceProp prop);

    public abstract void onFailure(DownloadTask task, String msg);

    /**
     * Deletes depth-first; listFiles returns null for a plain file or a missing path, which ends
     * the recursion there, and failed deletes are ignored.
     */
    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
