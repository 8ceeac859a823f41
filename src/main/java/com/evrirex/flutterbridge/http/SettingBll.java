/*
 * Wipes the app's local caches and starts a manual log upload for a settings screen. clear deletes
 * the image, voice and graffiti cache directories, the writer log file and web storage, then
 * empties the in-memory image caches. ClearRunnable runs clear on whatever thread executes it and
 * reports the outcome to a Handler as a message code. uploadErrorFile reports today's log through
 * PullLogTask, and either outcome is only logged and recorded as an analytics debug event.
 */
package com.evrirex.flutterbridge.http;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.tencent.smtt.sdk.WebStorage;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.config.FileConfig;
import com.evrirex.common.tasks.PullLogTask;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.log.writerlog.LogWriterConfig;

import java.io.File;

public class SettingBll extends BaseBll {
    public SettingBll(Context context) {
        super(context);
    }

    /**
     * Passes false as the second flag; the callback returns nothing to the caller, so success or
     * failure shows up only in the log and analytics.
     */
    public void uploadErrorFile() {
        PullLogTask.reportLog(PullLogTask.getToday(), false, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                // Reads the first callback value, so a success report must deliver at least one.
                XesLog.it("PullLogTask", "主动上报成功:" + objects[0]);
                UmsAgentManager.umsAgentDebug(SettingBll.this.mContext, "xes_writer_log", "主动上报成功");
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                XesLog.it("PullLogTask", "主动上报失败:" + failMsg);
                UmsAgentManager.umsAgentDebug(SettingBll.this.mContext, "xes_writer_log", "主动上报失败:" + failMsg);
            }
        });
    }

    /**
     * Runs the disk clean-ups one after another and clears the in-memory image caches last; an
     * exception from any step except the web-storage one stops the remaining steps and reaches the
     * caller, which ClearRunnable turns into CLEAR_RESULT_FAILED.
     */
    public void clear() {
        clearPhotoCache();
        clearVoiceCache();
        clearWebLocalCache();
        clearGraffitiCache();
        clearELog();
        ImageLoader.clearAllMemoryCaches();
    }

    /**
     * 清除Elog
     */
    private void clearELog() {
        // Removes only the single writerlog.txt file; any other files in the writer log directory
        // stay.
        String path = LogWriterConfig.FILE_ALL_PATH + "writerlog.txt";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /***
     * 清除涂鸦缓存
     */
    private void clearGraffitiCache() {
        // The graffiti directory lives under whichever cache dir getDiskCacheDir picks, external
        // when usable and internal otherwise.
        File file = new File(getDiskCacheDir(BaseApplication.getContext()) + File.separator + "graffiti");
        if (file.exists() && file.isDirectory()) {
            XesFileUtils.deleteDir(file);
        }
    }


    /**
     * 清除照片缓存
     */
    private void clearPhotoCache() {
        // A null result skips deletion for that directory; each of the two image directories is
        // handled on its own.
        File file = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.catchPathImageDir);
        if (file != null) {
            XesFileUtils.deleteDir(file);
        }
        file = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.downPathImageDir);
        if (file != null) {
            XesFileUtils.deleteDir(file);
        }
        // After deletion a media-scanner broadcast goes out for each directory path so the media
        // store can drop removed images; the same Intent is reused with only its data replaced.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(FileConfig.catchPathImageDir)));
        BaseApplication.getContext().sendBroadcast(intent);
        intent.setData(Uri.fromFile(new File(FileConfig.downPathImageDir)));
        BaseApplication.getContext().sendBroadcast(intent);
    }

    /**
     * 清除语音
     *
     */
    private void clearVoiceCache() {
        File file = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.savePathVoiceDir);
        if (file != null) {
            XesFileUtils.deleteDir(file);
        }
        file = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.QUESTION_VOICE);
        if (file != null) {
            XesFileUtils.deleteDir(file);
        }
    }

    /***
     * 清除h5本地缓存
     */
    private void clearWebLocalCache() {
        // Best effort: any exception from web storage is swallowed, so clear still moves on to the
        // remaining steps.
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
        }
    }

    private String getDiskCacheDir(Context context) {
        String cachePath;
        // Prefers the external cache dir when external storage is mounted or is not removable, but
        // getExternalCacheDir can still return null, so that branch also falls back to the
        // internal cache dir.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                cachePath = externalCacheDir.getAbsolutePath();
            } else {
                cachePath = context.getCacheDir().getAbsolutePath();
            }
        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        return cachePath;
    }

    /**
     * Each run sends CLEAR_RESULT_SUCCESS after clear returns, or CLEAR_RESULT_FAILED if an
     * Exception escapes; the handler passed in must be non-null.
     */
    public static class ClearRunnable implements Runnable {
        private Handler handler;
        public static final int CLEAR_RESULT_SUCCESS = 1;
        public static final int CLEAR_RESULT_FAILED = 2;

        public ClearRunnable(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            Message msg;
            try {
                // Builds its own SettingBll from the application-wide context instead of taking
                // one from the caller.
                SettingBll bll = new SettingBll(BaseApplication.getContext());
                bll.clear();
                msg = Message.obtain();
                msg.what = CLEAR_RESULT_SUCCESS;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                msg = Message.obtain();
                msg.what = CLEAR_RESULT_FAILED;
                handler.sendMessage(msg);
            }

        }

    }
}
