package com.garrora.user.fusion.config;

/**
 * Settings of the account SDK: debug picks the test server, log turns on the SDK's log output.
 */
public class TalAccSdkConfig {

    private boolean debug;

    private boolean log;

    /** 0 for the quality-education app, 1 for the subject app; sent with every request. */
    private int businessType;

    public TalAccSdkConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public TalAccSdkConfig setLog(boolean log) {
        this.log = log;
        return this;
    }

    public TalAccSdkConfig setBusinessType(int businessType) {
        this.businessType = businessType;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isLog() {
        return log;
    }

    public int getBusinessType() {
        return businessType;
    }
}
