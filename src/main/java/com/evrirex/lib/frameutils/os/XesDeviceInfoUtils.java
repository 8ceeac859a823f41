/*
 * Static device facts: the tablet check through DeviceUtils, total memory, model, maker, local
 * time as text, and the highest core clock read from the system files. XesDeviceYearClass uses the
 * clock reading.
 */
package com.evrirex.lib.frameutils.os;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.evrirex.lib.framework.utils.DeviceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Facts about the device.
 */
public class XesDeviceInfoUtils {

    public static boolean isTablet(Context context) {
        return DeviceUtils.isTablet(context);
    }

    /**
     * @return total memory in bytes
     */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns 0 when the activity service cannot be obtained.
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * @return the device time as yyyy-MM-dd HH:mm:ss
     */
    public static String getDeviceTime() {
        // Locale.US keeps the digits the same on any device language; the default time zone
        // applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * @return the highest clock of the cores in kHz, -1 if unknown
     */
    public static int getCPUMaxFreqKHz() {
        int max = -1;
        // There is one file per core index. Cores whose file is missing, unreadable or not a
        // number are skipped, so -1 is returned when none can be read.
        for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
            File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (!file.exists()) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line = reader.readLine();
                if (line != null) {
                    max = Math.max(max, Integer.parseInt(line.trim()));
                }
            } catch (Exception e) {
                // unreadable core
            }
        }
        return max;
    }
}
