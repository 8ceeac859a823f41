/*
 * Bundles the given app and SDK ids with the SDK version and device id that AppInfoUtil supplies
 * when the object is built.
 */
package com.garrora.speech.entity.flow;

import com.garrora.speech.util.AppInfoUtil;

public class HostAppInfo {
    public HostAppInfo(String appId, String sdkId) {
        this.appId = appId;
        this.sdkId = sdkId;
        this.sdkVersion = AppInfoUtil.getSdkVersion();
        this.deviceId = AppInfoUtil.getDeviceId();
    }

    public String appId;
    public String sdkId;
    private String sdkVersion;
    private String deviceId;
}
