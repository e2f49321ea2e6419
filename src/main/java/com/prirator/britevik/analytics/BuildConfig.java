package com.prirator.britevik.analytics;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.prirator.britevik.analytics";
  public static final String BUILD_TYPE = "release";
}
