package com.evrirex.parentsmeeting.businessinterface;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.evrirex.parentsmeeting.businessinterface";
  public static final String BUILD_TYPE = "release";
  public static final boolean APP_NO_UPDATE = false;
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
