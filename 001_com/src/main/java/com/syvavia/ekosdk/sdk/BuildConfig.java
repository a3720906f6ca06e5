package com.syvavia.ekosdk.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.syvavia.ekosdk.sdk";
  public static final String BUILD_TYPE = "release";
  public static final long VERSION_CODE = 71601000L;
  public static final String VERSION_NAME = "7.16.1-alpha01";
  public static final int EKO_USER_DATABASE_VERSION = 71601000;
  public static final String GIT_BRANCH = "release-7.16.1-alpha01";
  public static final String GIT_COMMIT_HASH = "38bf8052433f23aec653f0fcffb292942549d796";
  public static final String GIT_SHA = "38bf805";
}
