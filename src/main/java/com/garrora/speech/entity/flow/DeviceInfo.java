/*
 * Lazily created singleton that records board, OS release, manufacturer, hardware and model from
 * android.os.Build and returns them as a cached JSON string.
 */
package com.garrora.speech.entity.flow;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

public class DeviceInfo {

    private DeviceInfo() {
    }

    private final String chip = Build.BOARD;
    private final String sysVersion = Build.VERSION.RELEASE;
    private final String manufacture = Build.MANUFACTURER;
    private final String hardWare = Build.HARDWARE;
    private final String model = Build.MODEL;

    private static class DeviceInfoInner {
        private static DeviceInfo mDeviceInfo = new DeviceInfo();
    }

    public static DeviceInfo getInstance() {
        return DeviceInfoInner.mDeviceInfo;
    }

    private String mInfoJson;

    public String getInfo() {
        if (TextUtils.isEmpty(mInfoJson)) {
            // Built once; mInfoJson is still null here and Gson omits null fields by default, so
            // the JSON holds only the five Build values.
            mInfoJson = new Gson().toJson(getInstance());
        }
        return mInfoJson;
    }

}
