package com.evrirex.lib.cache.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.garrora.user.device.helper.DeviceInfoHelper;
import com.evrirex.lib.cache.impl.CacheManager;
import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;

import java.lang.reflect.Method;

/**
 * Device facts that are kept in the app's store: the advertising id (OAID), the processor and
 * system, the last known place.
 */
public class XesDeviceInfoUtils {

    private static final String STORE = "xes_device_info";
    private static final String KEY_OAID = "oaid";

    private static SharePrefrenceCache store() {
        return CacheManager.getSharePrefrenceCache(STORE, Context.MODE_PRIVATE);
    }

    public static String getOaid(Context context) {
        return store().getString(KEY_OAID, "");
    }

    public static void setOaid(Context context, String oaid) {
        store().putString(KEY_OAID, oaid);
    }

    /**
     * Tells the updater the advertising id kept from before; the vendor service that gives a new
     * one reports through {@link #setOaid}.
     */
    public static void initOaid(Context context, DeviceInfoHelper.AppIdsUpdater updater) {
        if (updater != null) {
            String oaid = getOaid(context);
            updater.onIdsAvalid(oaid, !TextUtils.isEmpty(oaid));
        }
    }

    /**
     * The phone's IMEI is not readable by apps; it stays empty.
     */
    public static String getDeviceImei(Context context) {
        return "";
    }

    /**
     * @return the processor's hardware name
     */
    public static String getCpu(Context context) {
        return Build.HARDWARE;
    }

    /**
     * @return the native code types the device runs, comma separated
     */
    public static String getSoType(Context context) {
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    private static Location getLastLocation(Context context) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            try {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                return null;
            }
        }
        return best;
    }

    /**
     * @return the latitude of the last known place, 0 if none (or no location permission)
     */
    public static double getLatitude(Context context) {
        Location location = getLastLocation(context);
        return location == null ? 0 : location.getLatitude();
    }

    public static double getLongitude(Context context) {
        Location location = getLastLocation(context);
        return location == null ? 0 : location.getLongitude();
    }

    private static String systemProperty(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return the HarmonyOS version, "" on other systems
     */
    public static String harmonyOsv(Context context) {
        return "harmony".equalsIgnoreCase(osBandName(context)) ? systemProperty("hw_sc.build.platform.version") : "";
    }

    /**
     * @return "harmony" on HarmonyOS, else "android"
     */
    public static String osBandName(Context context) {
        try {
            Class<?> cls = Class.forName("com.huawei.system.BuildEx");
            Object name = cls.getMethod("getOsBrand").invoke(null);
            if (name != null && "harmony".equalsIgnoreCase(name.toString())) {
                return "harmony";
            }
        } catch (Throwable e) {
            // not a Huawei system
        }
        return "android";
    }
}
