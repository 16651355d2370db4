package com.zenvevel.motorfans;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.zenvevel.motorfans";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.1.8";
  public static final boolean IS_DEBUG_MODE = true;
  public static final String SERVER_ADDRESS = "https://api.app-server.example";
  public static final String PAY_ADDRESS = "https://api.app-server.example";
  public static final String WEB_SERVER_ADDRESS = "http://m.app-server.example";
}
