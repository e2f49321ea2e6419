package com.britevik.buyers.widget.product;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.britevik.buyers.widget.product";
  public static final String BUILD_TYPE = "release";
}
