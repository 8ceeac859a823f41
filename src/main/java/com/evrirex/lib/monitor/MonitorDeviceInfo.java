package com.evrirex.lib.monitor;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.evrirex.lib.framework.utils.NetWorkHelper;

import java.io.File;
import java.util.Locale;

/**
 * Facts about the device for the monitor records.
 */
public class MonitorDeviceInfo {

    private static volatile MonitorDeviceInfo sInstance;

    private final Context mContext;
    private String mAndroidId;

    private MonitorDeviceInfo(Context context) {
        // Keeping the application context means the singleton holds no activity.
        mContext = context.getApplicationContext();
    }

    public static MonitorDeviceInfo getInstance(Context context) {
        // Double-checked with a volatile field; the context of the first call is the one kept, and
        // later contexts are ignored.
        if (sInstance == null) {
            synchronized (MonitorDeviceInfo.class) {
                if (sInstance == null) {
                    sInstance = new MonitorDeviceInfo(context);
                }
            }
        }
        return sInstance;
    }

    public String getAndroidId() {
        // Read once; a null from Settings is stored as "", so an empty answer is not read again.
        if (mAndroidId == null) {
            String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            mAndroidId = id == null ? "" : id;
        }
        return mAndroidId;
    }

    public String getBuildBrand() {
        return Build.BRAND;
    }

    public String getMod() {
        return Build.MODEL;
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getIPv4Address() {
        String ip = IpAndDnsUtils.getLocalIpv4();
        // A device with no IPv4 address gives "".
        return ip == null ? "" : ip;
    }

    /**
     * @return whether a su binary is found on the device
     */
    public boolean isRoot() {
        // Returns true at the first listed path that exists; none found gives false.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/sd/xbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return e.g. "1080*2340"
     */
    public String getResolution() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Width and height in pixels joined by "*".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public String getNetworkType() {
        return NetWorkHelper.getNetworkType(mContext);
    }
}
