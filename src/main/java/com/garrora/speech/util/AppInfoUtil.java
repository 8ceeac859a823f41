package com.garrora.speech.util;

import android.content.Context;
import android.provider.Settings;

import com.evrirex.lib.framework.are.ContextManager;
import com.garrora.speech.speechrecognizer.TalConstants;

/**
 * What the SDK tells the data service about the host app and device.
 */
public class AppInfoUtil {

    private static String deviceId;

    public static String getSdkVersion() {
        return TalConstants.VERSION_OS;
    }

    /** The device's Android id; "" before the app context is known. */
    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            Context context = ContextManager.getContext();
            if (context == null) {
                return "";
            }
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = id == null ? "" : id;
        }
        return deviceId;
    }
}
