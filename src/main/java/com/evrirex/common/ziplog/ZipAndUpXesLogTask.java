/*
 * A background thread that, once started, waits five seconds on the main looper and then either
 * ships crash logs or gathers logs for chosen dates, with the constructor used picking the mode
 * through the type field. In crash mode it looks for a tombstone_*.txt file in the external cache
 * xeslog folder, parses it with TombstoneParser into a flat map of fields, moves it into a crash
 * subfolder, zips the XesLog log path into zipLog.zip and hands the archive to the IZipLogUpload
 * implementation, whose success callback reports the URL with the crash fields. With no crash
 * file, the main process zips and uploads only when the current student id appears in the
 * "uploadLogUserIds" config list. In recycle mode it fills a pulllog staging folder with
 * UmsDebugLog lines, irc logs, the writer log and xeslog files, zips the folder to dstPath and
 * reports through ZipLogCallback.
 */
package com.evrirex.common.ziplog;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.FileConfig;
import com.evrirex.common.tasks.PullLogTask;
import com.evrirex.common.util.zip.ZipUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.log.writerlog.LogWriterConfig;
import com.evrirex.lib.unifylog.UnifyLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xcrash.TombstoneParser;

/**
 * 异步线程压缩日志再上传
 */
public class ZipAndUpXesLogTask extends Thread {

    public static final String TAG = "ZipAndUpXesLogTask";
    /**
     * Upload backend, used only in crash mode; it stays null when the recycle constructor is used,
     * and that path never reaches an upload call.
     */
    private IZipLogUpload uploadImpl;
    /**
     * Level passed to ZipUtils.ZipFiles on each of the three zip calls in run().
     */
    private static final int ZIP_COMPRESSLEVEL = 9;
    /**
     * Recycle-mode listener; it is null-checked before each call, so passing null only silences
     * the result.
     */
    private ZipLogCallback mCallback;
    /**
     * Target archive path for recycle mode; any existing file there is replaced before zipping.
     */
    private String dstPath;
    /**
     * Date strings matched against log file names in copyLibArtsLog and, with dashes removed, in
     * copyIrcLog.
     */
    private String[] dates;

    private static final int TASK_TYPE_CRASH = 1;
    private static final int TASK_TYPE_RECYCLE = 2;
    /**
     * Selects the branch run() takes; each constructor overwrites it, so the field initializer
     * only matters for the default.
     */
    int type = TASK_TYPE_CRASH;


    /**
     * Crash-mode constructor; mCallback, dates and dstPath stay null, which is fine because only
     * the recycle branch reads them.
     */
    public ZipAndUpXesLogTask(IZipLogUpload upload) {
        this.uploadImpl = upload;
        type = TASK_TYPE_CRASH;
        setName("ZipAndUpXesLogTask");
    }

    /**
     * Recycle-mode constructor; dates must be non-null, since copyLibArtsLog iterates it directly.
     */
    public ZipAndUpXesLogTask(ZipLogCallback callback, String[] dates, String dstPath) {
        type = TASK_TYPE_RECYCLE;
        this.mCallback = callback;
        this.dates = dates;
        this.dstPath = dstPath;

        setName("ZipAndUpXesLogTask");
    }


    @Override
    public void run() {
        final Context context = ContextManager.getContext();
        // Without a context or external cache directory the thread exits at once, and no callback
        // fires, even in recycle mode.
        if (context == null) {
            return;
        }
        File file2 = context.getExternalCacheDir();
        if (file2 == null) {
            return;
        }
        String xesLogDir = file2.getAbsolutePath() + "/xeslog/";
        if (type == TASK_TYPE_CRASH) {
            File haveCrash = checkHaveCrash(context, xesLogDir);
            // checkHaveCrash returns null when no tombstone exists, so b is false and the
            // upload-list branch runs instead.
            boolean b = haveCrash != null && haveCrash.exists();
            if (b) { //有crash文件
                XesLog.dt(TAG, "找到crash文件开始解析：" + haveCrash.getAbsolutePath());
                final Map<String, String> crashInfoMap = new HashMap<>();
                try {
                    // 解析tombstone崩溃日志文件
                    Map<String, String> parse = TombstoneParser.parse(haveCrash.getAbsolutePath(), null);
                    // A null parse result leaves crashInfoMap empty, but the zip and upload below
                    // still run.
                    if (parse != null) {
                        XesLog.dt(TAG, "TombstoneParser:parse=" + parse.size());
                        String crashId = parse.get("crashId");
                        XesLog.dt(TAG, "TombstoneParser:crashId=" + crashId);
                        if (crashId != null) {
                            // Newlines are stripped so the id fits on one line in the reported
                            // map.
                            crashInfoMap.put("crashId", crashId.replace("\n", ""));
                        }
                        String crashType = parse.get("Crash type");
                        // Only "native" crashes keep signal, code, backtrace and abort message;
                        // any other value, null included, takes the Java branch and keeps only the
                        // Java stack trace.
                        if ("native".equals(crashType)) {
                            crashInfoMap.put("crashType", crashType);
                            crashInfoMap.put("signal", parse.get("signal"));
                            crashInfoMap.put("code", parse.get("code"));
                            crashInfoMap.put("backtrace", parse.get("backtrace"));
                            crashInfoMap.put("abortMessage", parse.get("Abort message"));
                        } else {
                            crashInfoMap.put("crashType", crashType);
                            crashInfoMap.put("javaStacktrace", parse.get("java stacktrace"));
                        }
                        // These six custom keys default to an empty string and lose newlines; the
                        // plain puts that follow may store null, which HashMap accepts.
                        crashInfoMap.put("planId", parse.get("planId") == null ? "" : parse.get("planId").replace("\n", ""));
                        crashInfoMap.put("pattern", parse.get("pattern") == null ? "" : parse.get("pattern").replace("\n", ""));
                        crashInfoMap.put("lastIrc", parse.get("lastIrc") == null ? "" : parse.get("lastIrc").replace("\n", ""));
                        crashInfoMap.put("useMem", parse.get("useMem") == null ? "" : parse.get("useMem").replace("\n", ""));
                        crashInfoMap.put("maxMem", parse.get("maxMem") == null ? "" : parse.get("maxMem").replace("\n", ""));
                        crashInfoMap.put("lastLottieView", parse.get("lastLottieView") == null ? "" : parse.get("lastLottieView").replace("\n", ""));
                        crashInfoMap.put("pageName", parse.get("ActivityName"));
                        crashInfoMap.put("crashTime", parse.get("Crash time"));
                        crashInfoMap.put("xrsProcessName", parse.get("pname"));
                        crashInfoMap.put("foreground", parse.get("foreground"));
                        crashInfoMap.put("crashVersion", parse.get("App version"));
                    }
                } catch (IOException e) {
                    // A parse failure is only printed; the crash is still moved, counted and
                    // uploaded with whatever fields were gathered.
                    e.printStackTrace();
                }

                // Final copies so the anonymous upload callback can capture the directory and the
                // tombstone file.
                final String xesLogPatch = xesLogDir;
                final File crashfile = haveCrash;
                // Moving the tombstone into xeslog/crash takes it out of the top-level listing
                // that checkHaveCrash scans, so later runs do not report it again; the boolean
                // result is ignored.
                backLog(crashfile, xesLogPatch);
                // The haveCrash event is sent before zipping, so it is recorded even when the
                // upload never succeeds.
                logHaveCrash(context);
                File file = context.getExternalCacheDir();
                final File patchZipFile = new File(file, "/zipLog.zip");
                // The same zipLog.zip path is shared by both crash-mode branches, so an old
                // archive is removed first and each upload starts from a fresh file.
                if (patchZipFile.exists()) {
                    patchZipFile.delete();
                }
                XesLog.dt(TAG, "run:getLogFilePath=" + XesLog.getLogFilePath());
                File zipLogFile = new File(XesLog.getLogFilePath());
                File zipSourceFile = zipLogFile;
                ZipUtils.ZipFiles(zipSourceFile, patchZipFile, ZIP_COMPRESSLEVEL);
                XesLog.dt(TAG, "日志文件压缩完成压缩完成");
                uploadImpl.upload(patchZipFile.getAbsolutePath(), new IZipLogUpload.Callback() {
                    @Override
                    public void onSuccess(String url) {
                        XesLog.dt(TAG, "压缩日志文件上传成功 url:" + url);
                        logs(context, url, crashInfoMap);
                        // Same path backLog moved the tombstone to; the backup is deleted only
                        // after a successful upload, so a failed upload leaves it on disk.
                        File file = new File(xesLogPatch + "/crash/" + crashfile.getName());
                        file.delete();
                    }
                });
            } else {
                Context applicationContext = context;
                boolean mainProcess = Utils.isMainProcess(applicationContext);
                // Only the main process runs the upload-list check, so another process starting
                // this task does nothing here.
                if (!mainProcess) { //特殊情况下不是主进程不自动上传
                    return;
                }
                String uploadLogUserIds = PzcenterBll.getInstance().getConfigure("uploadLogUserIds");
                try {
                    // The config is read as a JSON array of strings; any parse error, or missing
                    // user info throwing below, lands in the catch and is only logged.
                    List<String> userList = JSONObject.parseArray(uploadLogUserIds, String.class);
                    String userId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
                    // contains compares by equals, so the student id must match a list entry
                    // exactly as a string, for example "123" against ["123","456"].
                    boolean userInUploadList = userList != null && userList.contains(userId);
                    if (userInUploadList) { //当前用户在回捞名单中
                        XesLog.dt(TAG, "当前用户id：" + userId + "：需要上传文件");
                        File file = context.getExternalCacheDir();
                        final File patchZipFile = new File(file, "/zipLog.zip");
                        if (patchZipFile.exists()) {
                            patchZipFile.delete();
                        }
                        String logFilePath = XesLog.getLogFilePath();
                        File dir = new File(logFilePath);
                        File zipSourceFile = dir;
                        ZipUtils.ZipFiles(zipSourceFile, patchZipFile, ZIP_COMPRESSLEVEL);
                        XesLog.dt(TAG, "日志文件压缩完成压缩完成");
                        uploadImpl.upload(patchZipFile.getAbsolutePath(), new IZipLogUpload.Callback() {
                            @Override
                            public void onSuccess(String url) {
                                XesLog.dt(TAG, "回捞日志文件上传成功 url:" + url);
                                // Reports the URL under the uploadLog event rather than the crash
                                // events.
                                uploadLogs(context, url);
                            }
                        });
                    }
                } catch (Exception e) {
                    XesLog.et(TAG, e.getMessage());
                }
            }
        } else if (type == TASK_TYPE_RECYCLE) {
            // copyLibArtsLog returns the pulllog staging path, and each copy step below writes
            // into that same folder.
            String librartPath = copyLibArtsLog(dates);
            File dir = new File(librartPath);
            copyIrcLog(dir, dates);
            copyELog();
            copyAllLog();
            // The folder is zipped only when it exists and lists at least one entry; otherwise the
            // listener gets onError("no file").
            if (dir.exists() && dir.list() != null && dir.list().length > 0) {
                File zipFile = new File(dstPath);
                XesFileUtils.createFileByDeleteOldFile(zipFile);
                ZipUtils.ZipFiles(dir, zipFile, ZIP_COMPRESSLEVEL);
                // The staging folder is passed to XesFileUtils.deleteDir after zipping, before the
                // listener is told of success.
                XesFileUtils.deleteDir(dir);
                if (mCallback != null) mCallback.onZipSuccess(zipFile);
            } else {
                if (mCallback != null) mCallback.onError("no file");
            }

        }
    }

    private void copyELog() {
        String dir = ContextManager.getApplication().getExternalCacheDir() + "/pulllog/"; //日志拷贝的目标文件夹
        // The writer log sits at a fixed name under LogWriterConfig.FILE_ALL_PATH.
        String logPath = LogWriterConfig.FILE_ALL_PATH + "writerlog.txt";
        File file = new File(logPath);
        if (file.exists()) {
            File copyFile = XesFileUtils.copyFiletoDir(logPath, dir);
            // The source is deleted only when the copy returns a file; a failed copy and a missing
            // file each send their own debug event.
            if (copyFile != null) {
                file.delete();
            } else {
                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "xes_writer_log", "copy文件失败");
            }
        } else {
            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "xes_writer_log", "log文件不存在");
        }
    }

    private void copyAllLog() {
        String dir = ContextManager.getApplication().getExternalCacheDir() + "/pulllog/"; //日志拷贝到
        String fromDir = ContextManager.getApplication().getExternalCacheDir().getAbsolutePath() + "/xeslog/"; //日志拷贝的源文件夹
        File fromPath = new File(fromDir);
        // Only the top-level entries of xeslog are handed to copyFiletoDir, one at a time.
        if (fromPath.exists() && fromPath.isDirectory()) {
            File[] files = fromPath.listFiles();
            for (File file : files) {
                XesFileUtils.copyFiletoDir(file.getAbsolutePath(), dir);
            }
        }
        // This event is sent whether or not the source folder existed or held any files.
        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "xes_writer_log", "复制所有log文件成功");
    }

    /**
     * 拷贝日志文件里面带UmsDebugLog标记的行
     */
    private String copyLibArtsLog(String[] dates) {
        String dir = ContextManager.getApplication().getExternalCacheDir() + "/pulllog/";
        // For each date, the log files whose names contain that date string are merged into one
        // output file.
        for (final String date : dates) {
            File file = new File(XesLog.getLogFilePath());// 日志读取的目录
            File[] listFiles = file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getAbsoluteFile().getName().contains(date);
                }
            });
            if (listFiles != null && listFiles.length > 0) {
                // Each date gets <date>.txt in the staging folder, recreated first so a rerun does
                // not append to old output.
                String toFileStr = dir + date + ".txt";
                XesFileUtils.createFileByDeleteOldFile(toFileStr);
                File toFile = new File(toFileStr);
                for (File fromFile : listFiles) {
                    XesLog.it(PullLogTask.TAG, String.format("copy %s %s", fromFile.getPath(), toFile.getPath()));
                    try (RandomAccessFile fileWriter = new RandomAccessFile(toFile, "rwd");
                         InputStream inputStream = new FileInputStream(fromFile);
                         InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
                         BufferedReader reader = new BufferedReader(isr)) {
                        // RandomAccessFile opens at offset 0, so seeking to the current length
                        // makes each source file append after the previous one; "rwd" writes
                        // content to storage synchronously.
                        fileWriter.seek(toFile.length());
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // The Content check must come first, because "UmsDebugLogContent" also
                            // contains "UmsDebugLog"; the text after ": content :" (11 characters)
                            // is kept, and if that marker is absent indexOf gives -1, so
                            // substring(10) keeps everything from character 10.
                            if (line.contains("UmsDebugLogContent")) {
                                int index = line.indexOf(": content :");
                                String real = line.substring(index + 11);
                                fileWriter.write(real.getBytes("utf-8"));
                                fileWriter.writeByte('\n');
                            } else if (line.contains("UmsDebugLog")) {
                                fileWriter.write(line.getBytes("utf-8"));
                                fileWriter.writeByte('\n');
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The staging path is returned even when nothing was copied; run() checks its contents
        // afterwards.
        return dir;
    }


    private File checkHaveCrash(Context context, String patch) {
        File crashFile = null;
        // A null context or empty path yields null, which run() treats as no crash.
        if (context == null || TextUtils.isEmpty(patch)) {
            return crashFile;
        }
        // 查找目录下的tombstone崩溃文件
        File logPathFile = new File(patch);
        if (logPathFile.exists()) {
            File[] filesName = logPathFile.listFiles();
            if (filesName != null) {
                for (File file : filesName) {
                    String name = file.getName();
                    // Only top-level entries are checked; if several tombstones match, the last
                    // one in listFiles order wins, and that order is not fixed.
                    if (name.startsWith("tombstone_") && name.endsWith(".txt")) {
                        crashFile = file;
                    }
                }
            }
        }
        return crashFile;
    }

    private boolean backLog(File crashfile, String xesLogPatch) {
        // Target is xeslog/crash/<same name>; exists is read before the move and used only in the
        // debug line.
        File logFile = new File(xesLogPatch + "/crash/" + crashfile.getName());
        boolean exists = logFile.exists();
        boolean moveFile = XesFileUtils.moveFile(crashfile, logFile);
        XesLog.dt(TAG, "backLog:moveFile=" + moveFile + ",exit=" + exists);
        if (moveFile) {
            // After a successful move the original path is deleted too, so the tombstone survives
            // only in the crash folder.
            crashfile.delete();
            return true;
        }
        return false;
    }

    /**
     * Sends the same two-key map to both UmsAgentManager and UnifyLog.
     */
    private void logHaveCrash(Context context) {
        Map<String, String> logMap = new HashMap<String, String>();
        logMap.put("logtype", "crashLog");
        logMap.put("eventid", "crashLog");
        UmsAgentManager.umsAgentDebug(context, "haveCrash", logMap);
        UnifyLog.simpleSysLog("haveCrash", logMap);
    }

    /**
     * Crash fields are merged after the four base keys; none of the crash keys reuse those names,
     * so nothing is overwritten.
     */
    private void logs(Context context, String url, Map<String, String> crashInfoMap) {
        Map<String, String> logMap = new HashMap<>();
        logMap.put("logtype", "crashLog");
        logMap.put("eventid", "crashLog");
        logMap.put("logFileUrl", url);
        logMap.put("isNewLive", "yes");
        logMap.putAll(crashInfoMap);
        UmsAgentManager.umsAgentDebug(context, "crashLogFile", logMap);

        // A copy is made so the bus log can use eventid crashLogFile while the map already sent to
        // UMS keeps crashLog.
        Map<String, String> infoMap = new HashMap<>(logMap);
        infoMap.put("eventid", "crashLogFile");
        UnifyLog.writeLiveBusLog(0, infoMap, "1001829", false);
    }

    private void uploadLogs(Context context, String url) {
        Map<String, String> logMap = new HashMap<String, String>();
        logMap.put("logtype", "uploadLog");
        logMap.put("eventid", "uploadLog");
        logMap.put("logFileUrl", url);
        UmsAgentManager.umsAgentDebug(context, "uploadLog", logMap);
        UnifyLog.simpleSysLog("uploadLog", logMap);
    }

    /**
     * 在主线程延迟5秒后启动线程
     */
    @Override
    public synchronized void start() {
        // The delay runs on the main looper whatever thread calls start; calling start twice posts
        // twice, and the second real Thread.start throws IllegalThreadStateException.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ZipAndUpXesLogTask.this.onStart();
            }
        }, 5000);
    }

    /**
     * Runs the real Thread.start, which launches run() on the new thread once the posted delay
     * ends.
     */
    private void onStart() {
        super.start();
    }

    private void copyIrcLog(File dir, final String[] logDates) {
        File ircLog = getIrcLog();
        // With no irc log folder, or an empty one, nothing is copied and no irc subfolder is made.
        if (ircLog == null) {
            return;
        }
        File toDir = new File(dir + "/irc");
        try {
            XesFileUtils.createOrExistsDir(toDir);
            String[] list = ircLog.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    for (String d : logDates) {
                        // Dates are compared with dashes removed, since irc file names are matched
                        // against that compact form.
                        String replaceDate = d.replace("-", "");
                        if (name.contains(replaceDate)) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            if (list != null && list.length > 0) {
                for (String s : list) {
                    // Each matching file goes into the irc subfolder of the staging directory; any
                    // exception ends the whole irc copy and is logged.
                    XesFileUtils.copyFiletoDir(ircLog + "/" + s, toDir.getPath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            XesLog.it(PullLogTask.TAG, e.toString());
        }
    }

    /**
     * 获取irc日志在本地的目录
     */
    private File getIrcLog() {
        String dataPath;
        // Below API 24 the base is the app data directory; from API 24 on it is the internal cache
        // directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            dataPath = ContextManager.getApplication().getApplicationInfo().dataDir;
        } else {
            dataPath = ContextManager.getApplication().getCacheDir().getAbsolutePath();
        }
        File file = new File(dataPath + File.separator + FileConfig.ircPassWayDir + "/TalMsgSDKDir/TalMsgSDKLogDir");
        // The folder is returned only when it exists and lists at least one entry, so callers
        // treat null as nothing to copy.
        if (file.exists() && file.list() != null && file.list().length > 0) {
            return file;
        }
        return null;
    }

}
