package com.garrora.user.device.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Reads the device's memory and screen size.
 */
public class DeviceInfoHelper {

    private static volatile DeviceInfoHelper instance;

    private final Context context;

    private DeviceInfoHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DeviceInfoHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfoHelper.class) {
                if (instance == null) {
                    instance = new DeviceInfoHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Total RAM in bytes, as text; "" when the system does not tell.
     */
    public String getRAMTotalSize() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return "";
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem > 0 ? String.valueOf(memoryInfo.totalMem) : "";
    }

    public int getResolutionWidth() {
        return getRealMetrics().widthPixels;
    }

    public int getResolutionHeight() {
        return getRealMetrics().heightPixels;
    }

    /** The whole display, system bars included. */
    private DisplayMetrics getRealMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }

    /**
     * Receives the advertising id (OAID) once the system's id service answered.
     */
    public interface AppIdsUpdater {

        /**
         * @param oaid        the id, empty when there is none
         * @param isSupported whether the device offers the id service at all
         */
        void onIdsAvalid(String oaid, boolean isSupported);
    }
}
