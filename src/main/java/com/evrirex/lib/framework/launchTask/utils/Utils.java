/*
 * Works out the current process's name and caches the first non-empty result in a static field. It
 * tries Application.getProcessName on Android 9 and later, then the running-process list matched
 * by pid, then /proc/self/cmdline, and last the package name. isMainProcess compares that name
 * with the package name.
 */
package com.evrirex.lib.framework.launchTask.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Process helpers for the launch tasks.
 */
public class Utils {

    private static String sCurProcessName;

    /**
     * @return the name of the current process, e.g. "com.example" or "com.example:push"
     */
    public static String getCurProcessName(Context context) {
        // Only a non-empty name is cached, so if every source fails the lookup is tried again on
        // the next call.
        if (!TextUtils.isEmpty(sCurProcessName)) {
            return sCurProcessName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A missing service or a null list leaves the name unset for the next source to try.
            List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
            if (infos != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = readCmdline();
        }
        if (TextUtils.isEmpty(name) && context != null) {
            name = context.getPackageName();
        }
        sCurProcessName = name;
        return name;
    }

    /**
     * The main process is the one named like the package.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        return TextUtils.equals(context.getPackageName(), getCurProcessName(context));
    }

    private static String readCmdline() {
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            // Reads one chunk of at most 256 bytes; the name ends at the first NUL, because the
            // arguments are separated by NULs.
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            while (end < len && buffer[end] != 0) {
                end++;
            }
            // An empty file makes read return -1; the loop then never runs and end stays 0, giving
            // null.
            return end > 0 ? new String(buffer, 0, end, StandardCharsets.UTF_8).trim() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
