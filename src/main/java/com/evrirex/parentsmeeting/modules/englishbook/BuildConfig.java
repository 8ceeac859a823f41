package com.evrirex.parentsmeeting.modules.englishbook;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.evrirex.parentsmeeting.modules.englishbook";
  public static final boolean APP_NO_UPDATE = false;
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Fields from build type: release
  public static final String BUILD_TYPE = "release";
}
