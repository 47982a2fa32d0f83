package com.solrara.news;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solrara.news";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yybo";
  public static final int VERSION_CODE = 36;
  public static final String VERSION_NAME = "v1.0.0";
  public static final String PLATFORM_TYPE = "yybo";
}
