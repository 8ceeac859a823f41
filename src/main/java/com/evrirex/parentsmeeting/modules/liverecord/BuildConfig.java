package com.evrirex.parentsmeeting.modules.liverecord;

/**
 * Automatically generated file. DO NOT MODIFY
 * 包: com.evrirex.parentsmeeting.modules.liverecord
 */
public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.evrirex.parentsmeeting.modules.liverecord";
    public static final boolean APP_NO_UPDATE = false;
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    public static final boolean DEBUG = false;
}
