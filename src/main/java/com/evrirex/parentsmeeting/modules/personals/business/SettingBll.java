/*
 * Backs settings actions: sending the user to an app store to rate the app, remembering which app
 * version was rated, uploading today's log, and clearing local caches. openThirdMarketEvaluate
 * picks the first installed store from a fixed list of store package names. It falls back to a
 * generic market link when none is installed or opening the chosen store throws. clear wipes
 * image, voice, web, graffiti and log files and then the in-memory image caches; ClearRunnable
 * wraps it and reports success or failure to a Handler. The rating record is a version name kept
 * in mShareDataManager, inherited from BaseBll.
 */
package com.evrirex.parentsmeeting.modules.personals.business;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.tencent.smtt.sdk.WebStorage;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.config.FileConfig;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.sharedata.db.DBManager;
import com.evrirex.common.tasks.PullLogTask;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.log.writerlog.LogWriterConfig;
import com.evrirex.parentsmeeting.modules.personals.http.SettingManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SettingBll extends BaseBll {
    /** 91市场包名结尾 */
    private String MARKET_BD91 = "com.baidu.appsearch";
    /** 360市场包名结尾 */
    private String MARKET_360 = "com.qihoo.appstore";
    /** android市场包名结尾 */
    private String MARKET_ANDROID = "com.hiapk.marketpho";
    /** 应用宝包名结尾 */
    private String MARKET_YINGYONGBAO = "com.tencent.android.qqdownloader";
    /** 华为应用市场包名结尾 */
    private String MARKET_HUAWEI = "com.huawei.appmarket";
    /** 小米应用市场包名结尾 */
    private String MARKET_XIAOMI = "com.xiaomi.market";
    /** 豌豆荚市场包名结尾 */
    private String MARKET_WANDOUJIA = "com.wandoujia.phoenix2";
    private SettingManager mSettingManager;

    public SettingBll(Context context) {
        super(context);
        mSettingManager = new SettingManager(context);
    }

    public void openThirdMarketEvaluate() {
        // The argument order sets the priority: the first store reported as installed is used.
        String thridMarketPackageName = getThridMarketPackageName(MARKET_BD91, MARKET_360, MARKET_ANDROID,
                MARKET_YINGYONGBAO, MARKET_HUAWEI, MARKET_XIAOMI, MARKET_WANDOUJIA);
        if (thridMarketPackageName != null) {
            // Any exception while opening the chosen store, including an empty activity query,
            // falls back to the generic market link.
            try {
                openMarketForPackage(thridMarketPackageName, mContext.getPackageName());
            } catch (Exception e) {
                openThreadEnable();
            }
        } else {
            openThreadEnable();
        }
    }

    /**
     * @Title: openMarketForPackage
     * @Description: 打开特定应用商店
     */
    private void openMarketForPackage(String markPackageName, String appPackgeName) {
        PackageInfo packageInfo = null;
        try {
            // NameNotFoundException is swallowed; a null packageInfo then ends the method without
            // opening anything and without falling back.
            packageInfo = mContext.getPackageManager().getPackageInfo(markPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return;
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageInfo.packageName);
        // Only confirms that the store has a launcher activity; next() throws on an empty list,
        // and the caller catches that.
        List<ResolveInfo> resolveInfoList = mContext.getPackageManager().queryIntentActivities(resolveIntent, 0);
        ResolveInfo resolveInfo = resolveInfoList.iterator().next();
        if (resolveInfo != null) {
            String packageName = resolveInfo.activityInfo.packageName;
            String className = resolveInfo.activityInfo.name;
            // The view intent targets this app's own details page and is pinned to the store
            // package, so only that store handles it; FLAG_ACTIVITY_NEW_TASK lets the start work
            // from a non-Activity context.
            String url = "market://details?id=" + appPackgeName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            intent.setPackage(markPackageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * @Title: openThreadEnable
     * @Description: 在线评分
     */
    private void openThreadEnable() {
        // An unpinned market link, so the system picks any handler; when there is none,
        // startActivity throws and a toast is shown instead.
        try {
            String url = "market://details?id=" + mContext.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
            XesToastUtils.showToast("好意心领了，你的手机里竟然没有能评价的应用商店");
        }
    }

    /**
     * Linear scan that returns the first installed package name, or null when none is installed or
     * no names are given.
     */
    private String getThridMarketPackageName(String... strs) {
        for (int i = 0; i < strs.length; i++) {
            if (AppUtils.isAppInstalled(mContext, strs[i])) {
                return strs[i];
            }
        }
        return null;
    }

    public void getPrivacyStatus() {
    }

    /**
     * 当前版本是否已经进行过评价
     */
    public boolean isEvaluateByVersion() {
        // The stored value is the version name from the last rating, so this becomes false again
        // once the app's version name changes.
        final String CFG_CLASSROOM_TEACHER_EVALUATE = "teacher_evaluate";
        String evaluateVersion = mShareDataManager.getString(CFG_CLASSROOM_TEACHER_EVALUATE, "", 2);
        String currVersion = AppUtils.getAppVersionName(mContext);
        return currVersion.equals(evaluateVersion);
    }

    /**
     * 保存此版本已经进行过评价
     */
    public void evaluateByVersion() {
        final String CFG_CLASSROOM_TEACHER_EVALUATE = "teacher_evaluate";
        String versionName = AppUtils.getAppVersionName(mContext);
        // Overwrites any earlier version under the same key that isEvaluateByVersion reads.
        mShareDataManager.put(CFG_CLASSROOM_TEACHER_EVALUATE, versionName, 2);
    }

    /**
     * 主动上报当天日志
     */
    public void uploadErrorFile() {
        // Reports only today's log. Both callbacks record the outcome in the local log and as an
        // analytics debug event, and onDataSucess reads objData[0], so the task must pass at least
        // one value.
        PullLogTask.reportLog(PullLogTask.getToday(), false, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                XesLog.it("PullLogTask", "主动上报成功:" + objData[0]);
                UmsAgentManager.umsAgentDebug(mContext, "xes_writer_log", "主动上报成功");

            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                XesLog.it("PullLogTask", "主动上报失败:" + failMsg);
                UmsAgentManager.umsAgentDebug(mContext, "xes_writer_log", "主动上报失败:" + failMsg);

            }
        });
    }

    private void setUploadErrorFile(HttpRequestParams params) {
        List<File> files = new ArrayList<File>();
        try {
            if (DBManager.getInstance().getDbUtils().getDatabase() != null) {
                String path = DBManager.getInstance().getDbUtils().getDatabase().getPath();
                files.add(new File(path));
            }
            File logDir = XesFileUtils.createOrExistsSDCardDirForFile("parentsmeeting"
                    + File.separator + "errorlog" + File.separator);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            String today = XesTimerUtils.getToday(XesTimerUtils.dateFormatyyyyMMdd);
            if (XesFileUtils.isFileExists(logDir + File.separator + today + ".txt")) {
                files.add(new File(logDir + File.separator + today + ".txt"));
            }
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            String yesterDay = XesTimerUtils.dateFormatyyyyMMdd.format(calendar.getTime());
            if (XesFileUtils.isFileExists(logDir + File.separator + yesterDay + ".txt")) {
                files.add(new File(logDir + File.separator + yesterDay + ".txt"));
            }
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            String beforeYesterDay = XesTimerUtils.dateFormatyyyyMMdd.format(calendar.getTime());
            if (XesFileUtils.isFileExists(logDir + File.separator + beforeYesterDay + ".txt")) {
                files.add(new File(logDir + File.separator + beforeYesterDay + ".txt"));
            }
            for (int i = 0; i < files.size(); i++) {
                params.addFileParam("file_" + i, files.get(i));
            }
        } catch (Exception e) {
            XesToastUtils.showToast(e.getMessage());
        }
    }

    public void clear() {
        // Disk and web caches are cleared first and in-memory image caches last; an exception
        // stops the remaining steps and propagates, and ClearRunnable reports that as
        // CLEAR_RESULT_FAILED.
        clearPhotoCache();
        clearVoiceCache();
        clearWebLocalCache();
        clearGraffitiCache();
        clearELog();
        ImageLoader.clearAllMemoryCaches();
    }

    private void clearELog() {
        //删除写入的日志文件
        String path = LogWriterConfig.FILE_ALL_PATH + "writerlog.txt";
        // Removes only the single writerlog.txt file, and the result of delete() is not checked.
        File userTable = new File(path);
        if (userTable.exists()) {
            userTable.delete();
        }
    }

    /**
     * Builds its own SettingBll from the application context, so it needs no outside instance; the
     * handler must be non-null, and the what code it sends tells the receiver the outcome.
     */
    public static class ClearRunnable implements Runnable {
        private Handler handler;

        public ClearRunnable(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                new SettingBll(BaseApplication.getContext()).clear();
                Message msg = Message.obtain();
                msg.what = CLEAR_RESULT_SUCCESS;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = Message.obtain();
                msg.what = CLEAR_RESULT_FAILED;
                handler.sendMessage(msg);
            }
        }

        public static final int CLEAR_RESULT_SUCCESS = 1;
        public static final int CLEAR_RESULT_FAILED = 2;

    }

    private void clearGraffitiCache() {
        //删除涂鸦缓存
        File file = new File(getDiskCacheDir(BaseApplication.getContext()) + File.separator + "graffiti");
        // Deletes the graffiti folder under the disk cache directory only when it exists and is a
        // directory.
        if (file.exists() && file.isDirectory()) {
            XesFileUtils.deleteDir(file);
        }
    }

    private void clearPhotoCache() {
        // A null return from the directory lookup skips that deletion.
        File catchPathImageFile = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.catchPathImageDir);
        if (catchPathImageFile != null) {
            XesFileUtils.deleteDir(catchPathImageFile);
        }

        File downPathImageFile = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.downPathImageDir);
        if (downPathImageFile != null) {
            XesFileUtils.deleteDir(downPathImageFile);
        }

        // Asks the media scanner to rescan both image directories so the media index reflects the
        // deleted files.
        Intent intentCatch = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intentCatch.setData(Uri.fromFile(new File(FileConfig.catchPathImageDir)));
        BaseApplication.getContext().sendBroadcast(intentCatch);

        Intent intentDown = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intentDown.setData(Uri.fromFile(new File(FileConfig.downPathImageDir)));
        BaseApplication.getContext().sendBroadcast(intentDown);
    }

    private void clearVoiceCache() {
        // Removes the saved-voice and question-voice directories; each one is skipped when its
        // lookup returns null.
        File file = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.savePathVoiceDir);
        if (file != null) {
            XesFileUtils.deleteDir(file);
        }

        File answerFile = XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.QUESTION_VOICE);
        if (answerFile != null) {
            XesFileUtils.deleteDir(answerFile);
        }
    }

    /**
     * 获取 系统缓存路径
     */
    private String getDiskCacheDir(Context context) {
        String cachePath;
        // Uses the external app cache when external storage is mounted or non-removable and
        // getExternalCacheDir is non-null; otherwise it falls back to the internal cache
        // directory.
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

    private void clearWebLocalCache() {
        try {
            // Clears all stored web data through the imported WebStorage; any exception is ignored
            // so that clear continues with its next step.
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            // ignore
        }
    }
}
