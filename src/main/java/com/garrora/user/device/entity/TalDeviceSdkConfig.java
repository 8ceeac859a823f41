package com.garrora.user.device.entity;

/**
 * Settings of the device SDK, given to {@link com.garrora.user.device.openapi.TalDeviceSdk#initialize}.
 */
public class TalDeviceSdkConfig {

    private boolean debug;

    /** 0 for the quality-education app, 1 for the subject app. */
    private int businessType;

    public TalDeviceSdkConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public TalDeviceSdkConfig setBusinessType(int businessType) {
        this.businessType = businessType;
        return this;
    }
}
