package com.evrirex.common.download.task;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.DownloadService;
import com.evrirex.common.download.DownloadUtils;
import com.evrirex.common.download.IBusinessTaskType;
import com.evrirex.common.resources.ResourcesPrinter;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.taldownload.Downloader;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleTaskListener;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One file the download service fetches: where it comes from (getFileUrl, which may change with
 * the url index on retries), where it is written (getDownFile), whether it is already in place
 * (downloaded) and what makes it usable once fetched (onComplete, e.g. unpacking).
 * <p>
 * A task started on its own (startTask) checks the md5 and runs onComplete itself, tries the next
 * url after a failure, and answers the messenger it was given with the service's reply codes.
 * Tasks of a group download are driven by the service instead.
 * <p>
 * Unpacked directories carry two marker files: {@value #VERSION_FILE} (the md5 or version they
 * were unpacked from) and {@value #CONFIG_FILE} (the files they hold, one relative path a line).
 */
public abstract class DownloadTask {

    static final String VERSION_FILE = ".version";
    static final String CONFIG_FILE = ".config";
    /**
     * Urls tried for one file: the first and two more from the url index.
     */
    private static final int MAX_URL_COUNT = 3;

    protected String debugId;
    private Messenger messenger;
    private int urlIndex;
    private int failCount;
    private volatile long received;
    private volatile boolean success;
    private int priority = 10;
    private String encoding = "utf-8";
    private String identifier;

    public abstract File getDownFile();

    public abstract long getFileSize();

    public abstract String getFileUrl();

    public abstract String getFileMd5();

    /**
     * The file (or what it unpacks to) is already in place and current.
     */
    public abstract boolean downloaded();

    /**
     * Runs once the file is fetched and its md5 checked; false when it could not be put in use.
     */
    public abstract boolean onComplete();

    public abstract String getTaskName();

    /**
     * Tasks of one init start in ascending order.
     */
    public abstract int getTaskOrder();

    public String getTaskType() {
        return IBusinessTaskType.TASK_TYPE.TASK_TYPE_RESOURCE;
    }

    public void setDebugId(String debugId) {
        this.debugId = debugId;
    }

    public void setMessenger(Messenger messenger) {
        this.messenger = messenger;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getReceived() {
        return received;
    }

    public void setReceived(long received) {
        this.received = received;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    protected int getUrlIndex() {
        return urlIndex;
    }

    /**
     * The next getFileUrl call gives the next host.
     */
    public void switchUrl() {
        urlIndex++;
    }

    /**
     * The urls that the following url indexes give, without url itself and without repeats.
     */
    public List<String> getBackupUrls(String url) {
        int current = urlIndex;
        List<String> urls = new ArrayList<>();
        for (int i = 1; i < MAX_URL_COUNT; i++) {
            urlIndex = current + i;
            String backup = getFileUrl();
            if (backup != null && !backup.equals(url) && !urls.contains(backup)) {
                urls.add(backup);
            }
        }
        urlIndex = current;
        return urls;
    }

    /**
     * With wifiOnly the download starts only on a Wi-Fi connection.
     */
    public void startTask(boolean wifiOnly, String type) {
        if (wifiOnly && !NetWorkHelper.isWifiDataEnable(ContextManager.getContext())) {
            ResourcesPrinter.print("startTask:no wifi " + getTaskName());
            return;
        }
        startTask(type);
    }

    public void startTask(final String type) {
        File file = getDownFile();
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        final String url = getFileUrl();
        ResourcesPrinter.print("startTask:" + getTaskName() + " url=" + url);
        Downloader.creator(this).load(url)
                .setFilePath(file.getPath())
                .setPriority(priority)
                .setTaskType(type)
                .addListener(new SimpleTaskListener() {
                    @Override
                    public void onTaskRunning(AbsTask task, String filePath, long currentSize) {
                        received = currentSize;
                        sendProgress(url, currentSize);
                    }

                    @Override
                    public void onTaskComplete(AbsTask task) {
                        boolean complete = DownloadUtils.checkMd5(DownloadTask.this, debugId, urlIndex > 0)
                                && onComplete();
                        if (complete) {
                            failCount = 0;
                            success = true;
                            received = getFileSize();
                            sendResult(true, "");
                        } else {
                            retryOrFail(type, url, "complete=false");
                        }
                    }

                    @Override
                    public void onTaskFail(AbsTask task, String msg) {
                        retryOrFail(type, url, msg);
                    }

                    @Override
                    public void onTaskCancel(AbsTask task) {
                        success = false;
                        sendResult(false, "cancel taskName=" + getTaskName());
                    }
                })
                .start();
    }

    /**
     * A failed or unusable file is removed and the next url is tried, up to MAX_URL_COUNT urls.
     */
    private void retryOrFail(String type, String url, String msg) {
        received = 0;
        File file = getDownFile();
        if (file.exists()) {
            file.delete();
        }
        failCount++;
        switchUrl();
        if (failCount < MAX_URL_COUNT) {
            startTask(type);
            return;
        }
        failCount = 0;
        success = false;
        DownloadLogger.appAttach_taskFail(debugId, getTaskName(), url, msg);
        sendResult(false, "taskName=" + getTaskName() + " ,downloadUrl=" + url + " ,msg=" + msg);
    }

    private void sendProgress(String url, long currentSize) {
        if (messenger == null) {
            return;
        }
        long fileSize = getFileSize();
        double percent = fileSize > 0 ? currentSize * 100.0 / fileSize : 0;
        Bundle bundle = new Bundle();
        bundle.putString("task", debugId);
        bundle.putString("downloadUrl", url);
        bundle.putInt("percent", (int) percent);
        bundle.putDouble("doublePercent", percent);
        bundle.putLong("received", currentSize);
        bundle.putLong("filesize", fileSize);
        Message msg = Message.obtain();
        msg.what = DownloadService.REP_NEW_PROGRESS;
        msg.setData(bundle);
        send(msg);
    }

    private void sendResult(boolean success, String info) {
        if (messenger == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("task", debugId);
        bundle.putString("msg", info);
        Message msg = Message.obtain();
        msg.what = success ? DownloadService.REP_TASK_SUCCESS : DownloadService.REP_TASK_FAILURE;
        msg.setData(bundle);
        send(msg);
    }

    private void send(Message msg) {
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            DownloadLogger.appAttach_clientErr(debugId, msg.what);
        }
    }

    /**
     * Moves src onto dst, replacing dst; copies when a rename is not possible (another volume).
     */
    protected boolean renameFile(File src, File dst) {
        if (!src.exists()) {
            return false;
        }
        if (dst.exists()) {
            deleteFile(dst);
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (src.renameTo(dst)) {
            return true;
        }
        boolean copied = XesFileUtils.copyFile(src, dst);
        if (copied) {
            src.delete();
        }
        return copied;
    }

    /**
     * Unpacks the downloaded file into targetDir.
     */
    protected boolean uncompress(File targetDir) {
        return uncompress(getDownFile(), targetDir);
    }

    protected boolean uncompress(File zipFile, File targetDir) {
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        Exception e = DownloadUtils.decompressFile(targetDir.getPath(), zipFile.getPath());
        if (e != null) {
            DownloadLogger.appAttach_unzipFatal(debugId, getTaskName(), zipFile.getPath(), e);
            return false;
        }
        return true;
    }

    /**
     * Removes a file or a whole directory.
     */
    protected void deleteFile(File file) {
        if (file.isDirectory()) {
            XesFileUtils.deleteDir(file);
        } else {
            XesFileUtils.deleteFile(file);
        }
    }

    /**
     * The version the directory was unpacked from, "" when it has none.
     */
    protected String getVersion(File dir) {
        File versionFile = new File(dir, VERSION_FILE);
        if (!versionFile.exists()) {
            return "";
        }
        String version = XesFileUtils.readFile2String(versionFile, encoding);
        return version == null ? "" : version.trim();
    }

    protected void setVersion(File dir, String version) {
        XesFileUtils.writeFileFromString(new File(dir, VERSION_FILE), version, false);
    }

    /**
     * Records every file the directory holds, so that fileHasLost can tell later whether one went
     * missing.
     */
    protected void buildConfig(File dir) {
        List<String> paths = new ArrayList<>();
        listFiles(dir, "", paths);
        StringBuilder builder = new StringBuilder();
        for (String path : paths) {
            builder.append(path).append('\n');
        }
        XesFileUtils.writeFileFromString(new File(dir, CONFIG_FILE), builder.toString(), false);
    }

    /**
     * True when the directory has no file list, or a listed file is gone.
     */
    protected boolean fileHasLost(File dir) {
        File config = new File(dir, CONFIG_FILE);
        if (!config.exists()) {
            return true;
        }
        String content = XesFileUtils.readFile2String(config, encoding);
        if (content == null) {
            return true;
        }
        for (String path : content.split("\n")) {
            if (path.length() > 0 && !new File(dir, path).exists()) {
                ResourcesPrinter.print("fileHasLost:" + dir + "/" + path);
                return true;
            }
        }
        return false;
    }

    private void listFiles(File dir, String prefix, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = prefix + file.getName();
            if (file.isDirectory()) {
                listFiles(file, name + File.separator, paths);
            } else if (!VERSION_FILE.equals(name) && !CONFIG_FILE.equals(name)) {
                paths.add(name);
            }
        }
    }
}
