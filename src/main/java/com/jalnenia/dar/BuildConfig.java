package com.jalnenia.dar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garsarel.chinatown";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 122;
  public static final String VERSION_NAME = "1.2.2";
  public static final String API_HOST_API = "https://api.ar-studio.example";
  public static final String API_HOST_API_EN = "https://api.ar-studio.example";
  public static final String API_HOST_RES = "https://res.ar-studio.example";
  public static final String API_HOST_RES_EN = "https://res.ar-studio.example";
  public static final String API_HOST_WWW = "https://www.ar-studio.example";
  public static final String API_HOST_WWW_EN = "https://www.ar-studio.example";
  public static final String PUBLIC_PROJECT_ID = "YOUR_PROJECT_ID";
  public static final String PUBLIC_PROJECT_ID_EN = "YOUR_PROJECT_ID";
}
