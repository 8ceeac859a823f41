/*
 * Resolves the name of the running process and classifies process names by suffix.
 * getCurProcessName caches its first non-empty result in a static field. It tries
 * Application.getProcessName on API 28 and above, reflection on ActivityThread below that, and
 * /proc/self/cmdline if reflection throws. getProcessNameByFile reads /proc/<pid>/cmdline directly
 * on every call and caches nothing.
 */
package com.evrirex.common.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public final class ProcessUtils {

    /**
     * Shared by all callers in the process; a null or empty value makes the next call run the
     * lookup again.
     */
    private static String mProcessName;

    public static String getCurProcessName(Context context) {
        if (!TextUtils.isEmpty(mProcessName)) {
            return mProcessName;
        }
        if (android.os.Build.VERSION.SDK_INT >=
                android.os.Build.VERSION_CODES.P) {
            mProcessName = Application.getProcessName();
            return mProcessName;
        }
        try {
            Class activityThread = Class.forName("android.app.ActivityThread");
            String methodName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "currentProcessName" : "currentPackageName";
            Method method = activityThread.getDeclaredMethod(methodName);
            // If the method returns null, null is stored and the file fallback does not run,
            // because only an exception reaches the catch block.
            String name = (String) method.invoke(null);
            mProcessName = name;
        } catch (Exception e) {
            if (TextUtils.isEmpty(mProcessName)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    try (BufferedReader buffer = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/cmdline")))) {
                        int ch;
                        StringBuilder processName = new StringBuilder();
                        // cmdline holds NUL-separated arguments; read() yields 0 at the first NUL
                        // and -1 at end of file, so the loop stops after the process name.
                        while ((ch = buffer.read()) > 0) {
                            processName.append((char) ch);
                        }
                        mProcessName = processName.toString();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return mProcessName;
    }

    public static String getProcessNameByFile() {
        BufferedReader reader = null;
        String processName = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + Process
                .myPid() + "/cmdline"));
            // readLine keeps the NUL separators, and trim() strips characters at or below a space,
            // which removes the trailing NUL; any error leaves null.
            processName = reader.readLine();

            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return processName;
    }

    /**
     * Null counts as a process that may host activities; a name such as "app:pushservice" returns
     * false.
     */
    public static boolean hasActivityInProcess(String processName) {
        if (processName == null) {
            return true;
        }
        return !(processName.endsWith("speech") || processName
            .endsWith("livedaemon") || processName.endsWith("download") ||
            processName.endsWith("pushservice"));
    }
}
