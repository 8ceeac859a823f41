package com.evrirex.lib.frameutils.os.anr;

import android.os.Build;
import android.os.Looper;
import android.util.Printer;

import java.lang.reflect.Field;

/**
 * Some learning tablets (EEBBK) put monitors on the main thread's message loop that slow every
 * message down and may hang the app; these calls take them off again.
 */
public class EEBBKUtils {

    private static boolean isEEBBK() {
        return "EEBBK".equalsIgnoreCase(Build.MANUFACTURER) || "EEBBK".equalsIgnoreCase(Build.BRAND);
    }

    public static void removeSmoothUIDetector() {
        removeLooperPrinter("SmoothUIDetector");
    }

    public static void removeStackTraceMonitor() {
        removeLooperPrinter("StackTraceMonitor");
    }

    private static void removeLooperPrinter(String name) {
        if (!isEEBBK()) {
            return;
        }
        try {
            Field field = Looper.class.getDeclaredField("mLogging");
            field.setAccessible(true);
            Printer printer = (Printer) field.get(Looper.getMainLooper());
            if (printer != null && printer.getClass().getName().contains(name)) {
                Looper.getMainLooper().setMessageLogging(null);
            }
        } catch (Throwable e) {
            // not this device's loop
        }
    }
}
