package com.syvavia.ekosdk.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final long VERSION_CODE = 73201000L;
  public static final String GIT_BRANCH = "HEAD";
  public static final String GIT_COMMIT_HASH = "36b299109bb72545e52e3e027d4b46192f3dae55";
  public static final String GIT_SHA = "36b2991";
  public static final String LIBRARY_PACKAGE_NAME = "com.syvavia.ekosdk.sdk";
  public static final String VERSION_NAME = "7.32.1";
  public static final int EKO_USER_DATABASE_VERSION = 73201000;
}
