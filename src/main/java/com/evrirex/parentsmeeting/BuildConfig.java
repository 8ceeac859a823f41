package com.evrirex.parentsmeeting;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evrirex.quality";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xesmarket";
  public static final int VERSION_CODE = 97813;
  public static final String VERSION_NAME = "9.78.13";
  public static final boolean APP_NO_UPDATE = false;
  public static final String bl_id = "10";
  public static final int apkType = 0;
  public static final String appname = "示例应用";
  public static final boolean isPulish = true;
  public static final long buildTime = 1690279164686L;
  public static final String PLATFORM = "all";
  public static final String managerVer = "1.0.2-SNAPSHOT";
  public static final String TINKER_ID = "9781331";
  public static final String XES_SUB_VERSION_CODE = "9781331";
}
