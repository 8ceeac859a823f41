/*
 * Reports each exit record that the system keeps for one named process of this app and that was
 * not reported before. It asks ActivityManager for the latest records of the whole package, keeps
 * those whose process name matches and whose timestamp is newer than the one stored for that
 * process, and logs each through XrsCrashReport.d. It then stores the newest timestamp it logged
 * under a per-process key in the store kept across clears, so the next call skips these records.
 * For example, with 1000 stored and records at 1500, 1200 and 900, it logs 1500 and 1200 and
 * stores 1500.
 */
package com.evrirex.common.base;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;

import com.evrirex.common.sharedata.ShareDataManager;

import java.util.List;

/**
 * Reports, once each, how earlier runs of a process ended (crash, ANR, low memory, ...), as the
 * system records them from Android 11 on.
 */
public class HistoricalProcessExit {

    private static final String SP_LAST_EXIT_TIME = "historical_process_exit_time_";

    private static final int MAX_REASONS = 10;

    public static void getHistoricalProcessExit(Context context, String processName) {
        // getHistoricalProcessExitReasons exists only from Android 11 (R), so older devices return
        // here without reading or writing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || context == null) {
            return;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return;
        }
        // A pid of 0 asks for records of every process of the package, so the process filter in
        // the loop is needed; at most MAX_REASONS come back.
        List<ApplicationExitInfo> exitInfos = activityManager.getHistoricalProcessExitReasons(context.getPackageName(), 0, MAX_REASONS);
        if (exitInfos == null || exitInfos.isEmpty()) {
            return;
        }
        // One key per process name, so each process keeps its own mark and one process's report
        // does not hide another's.
        String key = SP_LAST_EXIT_TIME + processName;
        // With no mark yet this is 0, so every returned record counts as new on the first call.
        long lastReported = ShareDataManager.getInstance().getLong(key, 0L, ShareDataManager.SHAREDATA_NOT_CLEAR);
        long newest = lastReported;
        for (ApplicationExitInfo exitInfo : exitInfos) {
            // The test is <=, so a record whose time equals the stored mark counts as reported
            // already.
            if (exitInfo.getTimestamp() <= lastReported || !exitInfo.getProcessName().equals(processName)) {
                continue;
            }
            XrsCrashReport.d("HistoricalProcessExit", "process=" + processName + ",reason=" + exitInfo.getReason()
                    + ",status=" + exitInfo.getStatus() + ",importance=" + exitInfo.getImportance()
                    + ",time=" + exitInfo.getTimestamp() + ",desc=" + exitInfo.getDescription());
            newest = Math.max(newest, exitInfo.getTimestamp());
        }
        // The store is written only when at least one newer record was logged.
        if (newest > lastReported) {
            ShareDataManager.getInstance().put(key, newest, ShareDataManager.SHAREDATA_NOT_CLEAR);
        }
    }
}
