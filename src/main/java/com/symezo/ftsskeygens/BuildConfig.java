package com.symezo.ftsskeygens;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.symezo.ftsskeygens";
  public static final String BUILD_TYPE = "release";
  public static final String WEBAppUpdateURL = "https://backend.example/api/app_update/";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "2.5";
  public static final String APP_URL = "https://keygen.example/";
  public static final String APK_URL = "https://backend.example/emm/app_updates/";
  public static final String NOTIFICATION_KEY = "NotificationsGadgetpowerlocker";
  public static final int ORG_ID = 14;
  public static final int TYPE_ID = 1;
}
