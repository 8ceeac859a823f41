/*
 * Makes sure two downloadable parts, a media resource archive and a native library archive, are
 * unpacked on local storage, and reports when both are ready. checkResourceReady tests both parts
 * synchronously. download() creates a two-count latch and counts it down at once for each part
 * already present; for each missing part it queues a download through DownloadManager, whose
 * callback unzips the archive through ZipUtils, and a successful unzip counts the latch down. When
 * the count reaches zero the EventCallback's onSuccess fires and the loading view switches to
 * success; download, unzip or checksum failures report onFailure and post the error state instead.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.resourceprocessor;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.zip.ZipCallBack;
import com.evrirex.common.util.zip.ZipUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.OrationNetworkApi;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.downloadmanager.DownloadCallback;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.downloadmanager.DownloadManager;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.downloadmanager.DownloadParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.downloadmanager.DownloadTask;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.Constants;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorFileUtils;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.CountDownLatch;

public class ResourceProcessor {

    /**
     * Receives the outcome of download(): onSuccess once both parts have been counted down,
     * onFailure with a message for any download, unzip or checksum failure.
     */
    public interface EventCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    private static final String TAG = "ResourceProcessor";
    private Activity activity;
    /**
     * May be null; every use below checks for null first, and setEventCallback can supply it after
     * construction.
     */
    private EventCallback eventCallback;
    /**
     * One entity is shared by all states; beginLoading, webDataSuccess and webDataError are called
     * on it and posted to the same loading view.
     */
    private DataLoadEntity loadEntity;
    private OrationNetworkApi networkApi;
    /**
     * Recreated on each download() call with a count of two, one per part. It is only counted down
     * and polled, never awaited, so no thread blocks on it.
     */
    private CountDownLatch countDownLatch;

    /**
     * Starts with no callback; setEventCallback can add one later.
     */
    public ResourceProcessor(Activity activity) {
        this(activity, null);
    }

    public ResourceProcessor(Activity activity, EventCallback eventCallback) {
        this.activity = activity;
        this.eventCallback = eventCallback;
        this.loadEntity = new DataLoadEntity(activity).setLoadingTip(R.string.orator_string_download);
        this.networkApi = OrationNetworkApi.getInstance(activity);
    }

    //检查素材和so是否准备好
    public boolean checkResourceReady() {
        Log.d(TAG, "checkResourceReady() called");
        if (!checkMediaResourceReady()) {
            return false;
        }
        if (!checkSoResourceReady()) {
            return false;
        }
        return true;
    }

    public void download() {
        Log.d(TAG, "download() called");
        // Example: media already unzipped and libraries missing gives a count of 2 then 1 at once,
        // so success then depends only on the library unzip passing its checksum check.
        countDownLatch = new CountDownLatch(2);
        if (checkMediaResourceReady()) {
            downLatch();
        } else {
            createDownloadSourceTask();
        }
        if (checkSoResourceReady()) {
            downLatch();
        } else {
            createDownloadSoTask();
        }
    }

    /**
     * A base callback whose methods do nothing, so the anonymous subclasses below override only
     * success and failure; progress updates are ignored.
     */
    public class ResourceZipCallback extends ZipCallBack {

        @Override
        public void onDataSucess() {
        }

        @Override public void onDataFail(int errStatus, String failMsg) {

        }

        @Override public void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * Same idea for downloads: onProgress stays empty, and only onSuccess and onFailure are
     * overridden per task.
     */
    public class ResourceDownloadCallback implements DownloadCallback {
        @Override
        public void onSuccess(DownloadTask task) {

        }

        @Override
        public void onFailure(DownloadTask task) {

        }

        @Override
        public void onProgress(long dl, long cl) {
        }
    }

    /**
     * Called once per finished part. Only the call that brings the count to zero notifies the
     * callback and posts the success state, in that order.
     */
    private void downLatch() {
        Log.d(TAG, "downLatch() called");
        countDownLatch.countDown();
        if (countDownLatch.getCount() == 0) {
            if (eventCallback != null) {
                eventCallback.onSuccess();
            }
            postDataEvent(activity, loadEntity.webDataSuccess());
        }
    }

    /**
     * Lists the library directory through a filter that hashes each file it accepts, so the check
     * cost grows with file sizes.
     */
    private boolean checkSoResourceReady() {
        Log.d(TAG, "checkSoResourceReady() called");
        //检查so所在文件夹中的文件是否都存在且MD5正确
        final File file = new File(OratorFileUtils.getOratorSoPath());
        if (!file.exists() || !file.isDirectory()) {
            return false;
        }
        File[] files = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Linear search for the name; index ends equal to the array length when the name
                // is not listed.
                int index = 0;
                for (; index < Constants.ORATOR_SO_FILE_NAMES.length; index++) {
                    if (Constants.ORATOR_SO_FILE_NAMES[index].equals(name)) {
                        break;
                    }
                }
                if (index >= Constants.ORATOR_SO_FILE_NAMES.length) {
                    return false;
                }
                Log.e(TAG, "accept name: " + name);
                String md5ToString = XesFileUtils.getFileMD5ToString(new File(file, name));
                Log.e(TAG, "accept md5: " + md5ToString);
                // The name and hash tables are matched by position, so the expected MD5 for a name
                // sits at the same index in ORATOR_SO_FILE_MD5.
                return Constants.ORATOR_SO_FILE_MD5[index].equals(md5ToString);
            }
        });
        // Extra, unlisted files are ignored. Example: three listed names with one bad hash leave
        // two accepted files, and 2 != 3 gives false.
        boolean isReady = files.length == Constants.ORATOR_SO_FILE_NAMES.length;
        return isReady;
    }

    /**
     * A non-empty folder alone is not enough: the persisted flag written only by a successful
     * media unzip must also be true, and it defaults to false.
     */
    private boolean checkMediaResourceReady() {
        Log.d(TAG, "checkMediaResourceReady() called");
        File file = new File(OratorFileUtils.getOratorResourcePath());
        if (!file.exists()) return false;
        if (!file.isDirectory()) return false;
        if (file.listFiles() == null || file.listFiles().length == 0) return false;
        //素材是否解压完成
        boolean isReady = ShareDataManager.getInstance().getBoolean("orator_resource_unzip_state", false, 2);
        return isReady;
    }

    /**
     * Downloads the library archive into the resource folder, unzips it into the library path,
     * then verifies every listed file by MD5 before counting the latch down.
     */
    private void createDownloadSoTask() {
        Log.d(TAG, "createDownloadSoTask() called");
        File file = new File(OratorFileUtils.getOratorResourcePath());
        // mkdir creates only the last path level, so the parent directories must already exist.
        if (!file.exists()) file.mkdir();
        // Declared final so the download callback below can capture it and pass it to the unzip
        // call.
        final ZipCallBack zipCallBack = new ResourceZipCallback() {
            @Override
            public void onDataSucess() {
                Log.d(TAG, "onDataSucess() called");
                //记录解压完成状态
                ShareDataManager.getInstance().put("orator_so_unzip_state", true, 2);
                // Checksums are checked again after unzipping. On a mismatch the latch is not
                // counted down, so onSuccess never fires for this call. The failure callback fires
                // and the loading view gets the error state.
                if (checkSoResourceMD5()) {
                    downLatch();
                } else {
                    if (eventCallback != null) {
                        eventCallback.onFailure("资源文件检验出错");
                    }
                    postDataEvent(activity, loadEntity.webDataError());
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                Log.d(TAG, "onDataFail() called with: errStatus = [" + errStatus + "], failMsg = [" + failMsg + "]");
                //删除资源文件夹
                new File(OratorFileUtils.getOratorResourcePath()).delete();
                //记录解压失败状态
                ShareDataManager.getInstance().put("orator_so_unzip_state", false, 2);
                postDataEvent(activity, loadEntity.webDataError());
                if (eventCallback != null) {
                    eventCallback.onFailure("解压资源文件失败");
                }
            }
        };
        ResourceDownloadCallback downloadCallback = new ResourceDownloadCallback() {
            @Override
            public void onSuccess(DownloadTask task) {
                Log.d(TAG, "onSuccess() called with: task = [" + task + "]");
                // When the activity is gone the archive is not unzipped; the latch is not counted
                // down and no callback fires for this part.
                if (activity == null || activity.isFinishing()) return;
                String zipFileName = task.getParams().getFolder() + File.separator + task.getParams().getFileName();
                String pathSource = OratorFileUtils.getOratorSoPath();
                // The unzip target is built from the library path through XesFileUtils; the
                // archive path is rebuilt from the task's own folder and file name.
                ZipUtils.zipFile(new File(zipFileName), XesFileUtils.createOrExistsDirForFile(pathSource), zipCallBack);
            }

            @Override
            public void onFailure(DownloadTask task) {
                Log.d(TAG, "onFailure() called with: task = [" + task + "]");
                new File(OratorFileUtils.getOratorResourcePath()).delete();
                postDataEvent(activity, loadEntity.webDataError());
                if (eventCallback != null) {
                    eventCallback.onFailure("下载资源文件失败");
                }
            }
        };

        DownloadParams params = new DownloadParams();
        String soResourceUrl = "https://cdn.example/Android/instantvideo/so/OratorSo-3-11-0.zip";
        params.setUrl(soResourceUrl);
        String pathSource = OratorFileUtils.getOratorResourcePath();
        params.setFolder(pathSource);
        // The millisecond timestamp makes each archive name distinct, so repeated downloads never
        // write to the same file name.
        String fileName = "so-3-11-0" + System.currentTimeMillis() + ".zip";
        params.setFileName(fileName);
        DownloadTask task = new DownloadTask(params);
        task.setCallback(downloadCallback);
        DownloadManager.getInstance().addTask(task);
        // The loading state is posted after queuing; a later success or error post replaces it.
        postDataEvent(activity, loadEntity.beginLoading());
    }

    /**
     * Uses the same name-and-hash rule as checkSoResourceReady, but resolves files against the
     * filter's dir argument. It returns false when the directory is missing or any listed file is
     * absent or mismatched.
     */
    private boolean checkSoResourceMD5() {
        File file = new File(OratorFileUtils.getOratorSoPath());
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    int index = 0;
                    for (; index < Constants.ORATOR_SO_FILE_NAMES.length; index++) {
                        if (Constants.ORATOR_SO_FILE_NAMES[index].equals(name)) {
                            break;
                        }
                    }
                    if (index >= Constants.ORATOR_SO_FILE_NAMES.length) return false;
                    String md5ToString = XesFileUtils.getFileMD5ToString(new File(dir, name));
                    Log.e(TAG, "accept: " + name + "，MD5=" + md5ToString);
                    return Constants.ORATOR_SO_FILE_MD5[index].equals(md5ToString);
                }
            });
            if (files.length != Constants.ORATOR_SO_FILE_NAMES.length) return false;
            // Only logs which thread ran the check; the branch does not affect the result.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Log.e(TAG, "checkSoResourceMD5: 主线程");
            } else {
                Log.e(TAG, "checkSoResourceMD5: 子线程");
            }
            return true;
        }
        return false;
    }

    /**
     * Mirrors the library task, but a successful unzip counts the latch down without verifying
     * file contents; the persisted flag is what checkMediaResourceReady reads later.
     */
    private void createDownloadSourceTask() {
        Log.d(TAG, "createDownloadSourceTask() called");
        File file = new File(OratorFileUtils.getOratorResourcePath());
        if (!file.exists()) file.mkdir();
        final ZipCallBack zipCallBack = new ResourceZipCallback() {
            @Override
            public void onDataSucess() {
                Log.d(TAG, "onDataSucess() called");
                //记录解压完成状态
                ShareDataManager.getInstance().put("orator_resource_unzip_state", true, 2);
                downLatch();
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                Log.d(TAG, "onDataFail() called with: errStatus = [" + errStatus + "], failMsg = [" + failMsg + "]");
                //删除资源文件夹
                new File(OratorFileUtils.getOratorResourcePath()).delete();
                //记录解压失败状态
                ShareDataManager.getInstance().put("orator_resource_unzip_state", false, 2);
                postDataEvent(activity, loadEntity.webDataError());
                if (eventCallback != null) {
                    eventCallback.onFailure("解压资源文件失败");
                }
            }
        };
        ResourceDownloadCallback downloadCallback = new ResourceDownloadCallback() {
            @Override
            public void onSuccess(DownloadTask task) {
                Log.d(TAG, "onSuccess() called with: task = [" + task + "]");
                if (activity == null || activity.isFinishing()) return;
                String zipFileName = task.getParams().getFolder() + File.separator + task.getParams().getFileName();
                String pathSource = OratorFileUtils.getOratorResourcePath();
                // Unzips into the same folder the archive was downloaded into.
                ZipUtils.zipFile(new File(zipFileName), new File(pathSource), zipCallBack);
            }

            @Override
            public void onFailure(DownloadTask task) {
                Log.d(TAG, "onFailure() called with: task = [" + task + "]");
                new File(OratorFileUtils.getOratorResourcePath()).delete();
                postDataEvent(activity, loadEntity.webDataError());
                if (eventCallback != null) {
                    eventCallback.onFailure("下载资源文件失败");
                }
            }
        };

        DownloadParams params = new DownloadParams();
        String resourceZipUrl = "https://cdn.example/Android/instantvideo/resource/assets/orator.zip";
        params.setUrl(resourceZipUrl);
        String pathSource = OratorFileUtils.getOratorResourcePath();
        params.setFolder(pathSource);
        // Timestamped for the same reason as the library archive name.
        String fileName = "resource" + System.currentTimeMillis() + ".zip";
        params.setFileName(fileName);
        DownloadTask task = new DownloadTask(params);
        task.setCallback(downloadCallback);
        DownloadManager.getInstance().addTask(task);
        postDataEvent(activity, loadEntity.beginLoading());
    }

    /**
     * Every state change for both parts goes through here, so the single loading view shows
     * whichever state was posted last.
     */
    private void postDataEvent(Activity activity, DataLoadEntity dataLoadEntity) {
        Log.d(TAG, "postDataEvent() called with: activity = [" + activity + "], dataLoadEntity = [" + dataLoadEntity + "]");
        DataLoadManager.newInstance().loadDataStyle(activity, dataLoadEntity);
    }

    /**
     * The callbacks read this field when they fire, so a callback set after download() still
     * receives that download's outcome.
     */
    public void setEventCallback(ResourceProcessor.EventCallback eventCallback) {
        Log.d(TAG, "setEventCallback() called with: eventCallback = [" + eventCallback + "]");
        this.eventCallback = eventCallback;
    }
}
