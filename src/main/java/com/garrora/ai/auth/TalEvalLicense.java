/*
 * Native license check that loads the eval_license library when the class initializes, so that
 * verify can bind.
 */
package com.garrora.ai.auth;

public class TalEvalLicense {
    static {
        System.loadLibrary("eval_license");
    }

    public int code;
    public String sdkId;
    public String appId;

    public native boolean verify(TalEvalLicense license, String path);
}
