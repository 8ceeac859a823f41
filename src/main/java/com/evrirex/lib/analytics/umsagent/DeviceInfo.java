package com.evrirex.lib.analytics.umsagent;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.evrirex.lib.framework.utils.NetWorkHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Facts about the device for the analytics records. Phone identifiers (IMEI, IMSI) are not read:
 * they stay empty.
 */
public class DeviceInfo {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceProduct() {
        return Build.PRODUCT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getIMSI() {
        return "";
    }

    public static String getDeviceIMEI() {
        return "";
    }

    /**
     * @return the Android id
     */
    public static String getDeviceId() {
        if (sContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * @return the screen size as width x height in pixels
     */
    public static String getReasolution() {
        if (sContext == null) {
            return "";
        }
        DisplayMetrics dm = sContext.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * @return "WIFI", "2G", "3G", "4G", "5G", "MOBILE" or "NONE"
     */
    public static String getNetworkTypeWIFI2G3G() {
        return NetWorkHelper.getNetworkType(sContext).toUpperCase(Locale.US);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * @return the device time as yyyy-MM-dd HH:mm:ss
     */
    public static String getDeviceTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
