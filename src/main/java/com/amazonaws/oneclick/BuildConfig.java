package com.amazonaws.oneclick;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.amazonaws.oneclick";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "1.4.2.300.0";
  public static final String CONSOLE_URL_FORMAT = System.getProperty("console.url.format", "https://%s.console.aws.amazon.com/iot1click/");
}
