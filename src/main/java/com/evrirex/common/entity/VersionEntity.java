package com.evrirex.common.entity;

/**
 * The reply of the app version check.
 */
public class VersionEntity {

    /** Whether the update shown last must be installed to go on using the app. */
    public static boolean isForceUpdate;

    /** 0 when the reply carries a version, 9999 when no update is needed. */
    private int code;

    private int versionCode;

    /** How to offer the update: 0 no prompt, 3 forced update, others an optional prompt. */
    private int tipStatus;

    private String downLoadUrl;

    private String instruction;

    private String packageMd5;

    public int getCode() {
        return code;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getTipStatus() {
        return tipStatus;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getPackageMd5() {
        return packageMd5;
    }
}
