/*
 * Stand-in for KOOM 1.x (com.kwai.koom.javaoom): helpers; the name of the current process.
 */
package com.kwai.koom.javaoom.common;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class KUtils {

    private KUtils() {
    }

    /**
     * From the framework on API 28 and later, else from /proc/self/cmdline (the first
     * NUL-terminated string). Empty when neither can be read.
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null) {
                return name;
            }
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
