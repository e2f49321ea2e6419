package com.britevik.buyers.activity.account;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.britevik.buyers.activity.account";
    public static final String BUILD_TYPE = "release";
}
