package com.evrirex.parentsmeeting.module.home;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean APP_NO_UPDATE = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.evrirex.parentsmeeting.module.home";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
